/*
 * Holds one user's profile, friend lists, check-in and story state as a record, using Firebase
 * types for location and times. Two computed properties choose which image URL to show, either the
 * uploaded custom image or a Snapchat image. Only activityType and isCurrentUser can change after
 * construction.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the two
 * mutable vars, so changing activityType changes equality.
 */
data class User(
    val id: String,
    val userNameId: String,
    val displayName: String,
    val searchUserNameId: String,
    val lang: String?,
    val snapchatId: String?,
    val snapchatName: String?,
    val snapchatBitmojiUrl: String?,
    val snapchatSelfieUrl: String?,
    val avatarUrl: String?,
    val defaultAvatarSource: AvatarSource,
    val currentDrinkId: Long?,
    val currentLocation: GeoPoint? = null,
    val currentLocationText: String? = null,
    val currentLocationTimestamp: Timestamp? = null,
    val caption: String? = null,
    val friends: List<String>? = null,
    val openFriendRequests: List<String>? = null,
    val sentFriendRequests: List<String>? = null,
    val pushMessage: String?,
    val customActivityNames: Map<Long, String>? = null,
    val checkinCounter: Int = 0,
    val lastPhotoCheckinTimestamp: Timestamp? = null,
    val checkinPhotoUrl: String? = null,
    val settings: Settings? = null,
    val checkInType: CheckInType,
    val didUserViewStory: Boolean = false,
    val isActiveStory: Boolean = false,
    val isActiveCheckin: Boolean = false,
    val distanceMeters: Float? = null,
    val relativeTime: String? = null,
    var activityType: ActivityType? = null,
    var isCurrentUser: Boolean = false,
    ) {
    // Custom avatars point at the 100x100 thumbnail; otherwise the Snapchat selfie, falling back to the Bitmoji
    val avatar
        get() = if (defaultAvatarSource == AvatarSource.Custom) {
            // Every ".jpg" occurrence is replaced, e.g. "u/a.jpg" becomes "u/a_100x100.jpg"; a
            // null avatarUrl yields null with no fallback to Snapchat.
            avatarUrl?.replace(".jpg", "_100x100.jpg")
        } else {
            // An empty selfie string also falls back, and the Bitmoji URL may itself be null.
            if (snapchatSelfieUrl.isNullOrEmpty()) snapchatBitmojiUrl else snapchatSelfieUrl
        }
    val highResAvatar
        get() = if (defaultAvatarSource == AvatarSource.Custom) {
            avatarUrl
        } else {
            // Same choice as avatar, so non-custom users get the same URL at both sizes.
            if (snapchatSelfieUrl.isNullOrEmpty()) snapchatBitmojiUrl else snapchatSelfieUrl
        }
}
