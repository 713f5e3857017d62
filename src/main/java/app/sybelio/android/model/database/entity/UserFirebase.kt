/*
 * Maps a user profile to and from Firestore: identity, latest location and check-in, avatar
 * sources, friend lists and nested settings. Every stored field is nullable, so a missing field
 * reads as null. The id is excluded from mapping and has to be set separately.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.GeoPoint

class UserFirebase {

    @get:Exclude
    @set:Exclude
    var id: String? = null

    var userNameId: String? = null
    var searchUserNameId: String? = null
    var displayName: String? = null
    var currentLocation: GeoPoint? = null
    var currentLocationText: String? = null
    var currentLocationTimestamp: Timestamp? = null
    var lastPhotoCheckinTimestamp: Timestamp? = null
    var currentDrinkId: Long? = null
    /**
     * This is nullable, unlike the 0 default in LocationHistoryFirebase, so callers must handle a
     * missing count.
     */
    var checkinCounter: Int? = null
    var pushMessage: String? = null
    var caption: String? = null
    var checkinPhotoUrl: String? = null
    var avatarUrl: String? = null
    var defaultAvatarSource: String? = null
    var snapchatId: String? = null
    var snapchatName: String? = null
    var snapchatSelfieUrl: String? = null
    var snapchatBitmojiUrl: String? = null
    var lang: String? = null
    var openFriendRequests: List<String>? = null
    var sentFriendRequests: List<String>? = null
    var friends: List<String>? = null
    var publicCheckin: Boolean? = null
    var customActivityNames: Map<String, String>? = null
    /**
     * Filled from a nested map inside the user document.
     */
    var settings: SettingsFirebase? = null

}
