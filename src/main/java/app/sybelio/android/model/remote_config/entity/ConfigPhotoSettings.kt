/*
 * Holds target photo width, height and a JPEG compression float.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigPhotoSettings(
    val width: Int,
    val height: Int,
    val jpegCompression: Float
)
