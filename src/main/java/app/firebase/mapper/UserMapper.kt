/*
 * Converts a Firestore user document into the domain User. A missing document or id raises
 * DataNotExistException. The user-name fields become empty strings and the check-in counter
 * becomes 0 when absent. String codes and a nullable Boolean are mapped onto enums, and the
 * remaining fields stay nullable.
 */
package app.firebase.mapper

import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Settings
import app.sybelio.android.entity.User
import app.sybelio.android.model.database.entity.UserFirebase
import com.google.firebase.firestore.DocumentSnapshot

object UserMapper {

    fun fromSnapshot(source: DocumentSnapshot): User {
        val entity = source.toObject(UserFirebase::class.java)
        // The snapshot's document id is copied in before the id check reads it.
        entity?.id = source.id

        // Firebase requires the default constructor of UserFirebase so all properties are nullable
        // and we have just default values. But we don't want them in our domain so we parse them here
        val data = requireNotNull(entity) {throw app.sybelio.android.entity.exception.DataNotExistException("User data is null or empty")}
        // The exception thrown inside the lazy message replaces the IllegalArgumentException that
        // requireNotNull would raise.
        val id = requireNotNull(data.id) {throw app.sybelio.android.entity.exception.DataNotExistException("Firebase user id is null")}

        // These three fields default to an empty string, so User always receives non-null values
        // for them.
        val userNameId = data.userNameId ?: ""
        val displayName = data.displayName ?: ""
        val searchUserNameId = data.searchUserNameId ?: ""

        val lang = data.lang
        val snapchatId = data.snapchatId
        val snapchatName = data.snapchatName
        val snapchatBitmojiUrl = data.snapchatBitmojiUrl
        val snapchatSelfieUrl = data.snapchatSelfieUrl
        val avatarUrl = data.avatarUrl

        // Only the exact lowercase strings "snapchat" and "custom" are recognised; any other
        // value, or null, gives Undefined.
        val avatarSource = when (data.defaultAvatarSource) {
            "snapchat" -> AvatarSource.Snapchat
            "custom" -> AvatarSource.Custom
            else -> AvatarSource.Undefined
        }

        val currentDrinkId = data.currentDrinkId
        val currentLocation = data.currentLocation
        val currentLocationText = data.currentLocationText
        val currentLocationTimestamp = data.currentLocationTimestamp
        val caption = data.caption

        val friends = data.friends
        val pushMessage = data.pushMessage

        // A missing counter becomes 0.
        val checkinCounter = data.checkinCounter ?: 0
        val lastPhotoCheckinTimestamp = data.lastPhotoCheckinTimestamp
        val checkinPhotoUrl = data.checkinPhotoUrl

        // settings stays null when the document has none; otherwise only the two visibility flags
        // are copied.
        val settings = data.settings
            ?.let { Settings(
                appearOnSuggestedFriends = it.appearOnSuggestedFriends,
                appearOnUserSearch = it.appearOnUserSearch) }

        // Maps the nullable Boolean three ways: true to Public, false to Private, and a missing
        // value to Undefined.
        val checkInType = when (data.publicCheckin) {
            true -> CheckInType.Public
            false -> CheckInType.Private
            else -> CheckInType.Undefined
        }

        val openFriendRequests = data.openFriendRequests
        val sentFriendRequests = data.sentFriendRequests

        // Only keep entries whose keys are valid Long values
        val customActivityNames: Map<Long, String>? = data.customActivityNames
            ?.filter { it.key.toLongOrNull() != null }
            ?.mapKeys { (key, _) -> key.toLong() }

        // customActivityNames, filtered above, keeps only numeric keys. For example, {"12": "Run",
        // "x": "Gym"} becomes {12: "Run"}. Keys such as "7" and "07" both become 7, and the entry
        // that comes later in iteration order wins.
        return User(
            id = id,
            userNameId = userNameId,
            displayName = displayName,
            searchUserNameId = searchUserNameId,
            lang = lang,
            snapchatId = snapchatId,
            snapchatName = snapchatName,
            snapchatBitmojiUrl = snapchatBitmojiUrl,
            snapchatSelfieUrl = snapchatSelfieUrl,
            avatarUrl = avatarUrl,
            defaultAvatarSource = avatarSource,
            currentDrinkId = currentDrinkId,
            currentLocation = currentLocation,
            currentLocationText = currentLocationText,
            currentLocationTimestamp = currentLocationTimestamp,
            caption = caption,
            friends = friends,
            openFriendRequests = openFriendRequests,
            sentFriendRequests = sentFriendRequests,
            pushMessage = pushMessage,
            customActivityNames = customActivityNames,
            checkinCounter = checkinCounter,
            lastPhotoCheckinTimestamp = lastPhotoCheckinTimestamp,
            checkinPhotoUrl = checkinPhotoUrl,
            settings = settings,
            checkInType = checkInType
        )
    }
}
