/*
 * Pairs a user and a key with a Maps bitmap icon.
 */
package app.sybelio.android.entity

import com.google.android.gms.maps.model.BitmapDescriptor

data class MapMarker(
    val key: String,
    val user: User,
    val bitmapDescriptor: BitmapDescriptor
)
