/*
 * Groups an alpha value with a marker size and two image sizes.
 */
package app.sybelio.android.entity

data class MapMarkerSettings(
    val alpha: Float,
    val markerSize: Int,
    val bigImageSize: Int,
    val smallImageSize: Int
)
