/*
 * Holds one location history entry: drink, place, check-in photo, counter, caption, language and
 * push message, using Firebase timestamps and geopoints.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

/**
 * Every field is read-only except relativeTime, which starts as null and can be set later.
 */
data class LocationHistory(
    val id: String,
    val currentDrinkId: Long,

    val currentDrinkImageName: String,

    val currentDrinkUrl: String,

    val currentLocation: GeoPoint?,

    val currentLocationText: String?,

    val currentLocationTimestamp: Timestamp?,

    val lastPhotoCheckinTimestamp: Timestamp?,

    val checkinPhotoUrl: String?,

    val checkinCounter: Int,

    val caption: String?,

    val lang: String,

    val pushMessage: String,

    val isDeleted: Boolean,

    var relativeTime: String? = null
)
