/*
 * Groups the width, height and quality values that make up one photo settings value.
 */
package app.sybelio.android.entity

data class PhotoSettings(
    val width: Int,
    val height: Int,
    val quality: Int
)
