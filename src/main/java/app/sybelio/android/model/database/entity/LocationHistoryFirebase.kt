/*
 * Maps a user's latest location, drink and check-in record to and from Firestore. The no-argument
 * constructor and mutable properties let Firestore fill it field by field, and the excluded id
 * stays out of the stored data.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.GeoPoint

class LocationHistoryFirebase {

    @get:Exclude
    @set:Exclude
    var id: String? = null

    var currentDrinkId: Long? = null
    var currentDrinkImageName: String? = null
    var currentLocation: GeoPoint? = null
    var currentLocationText: String? = null
    var currentLocationTimestamp: Timestamp? = null
    var lastPhotoCheckinTimestamp: Timestamp? = null
    var pushMessage: String? = null
    /**
     * This defaults to 0 rather than null, so a document without this field reads as zero
     * check-ins.
     */
    var checkinCounter: Int = 0
    var caption: String? = null
    var checkinPhotoUrl: String? = null
    var lang: String? = null

    companion object {
        const val DELETED_URL = "https://via.placeholder.com/720x1280/?text=Deleted"
    }

}
