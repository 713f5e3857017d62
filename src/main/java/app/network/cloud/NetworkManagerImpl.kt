/*
 * Implements NetworkManager by calling one named Firebase HTTPS callable function per method. Each
 * method builds an argument map, calls the function and suspends on await until the task
 * completes, so a failed call reaches the caller as a thrown exception. The functions client is
 * created on first use and shared by every method. Only fetchCustomFirebaseToken and
 * fetchPublicCheckIn read the response; the other methods ignore whatever the function returns.
 */
package app.network.cloud

import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.tasks.await

class NetworkManagerImpl : NetworkManager {
    /**
     * Lazy, so FirebaseFunctions.getInstance() runs on the first call rather than at construction.
     */
    private val functions by lazy { FirebaseFunctions.getInstance() }
    
    override suspend fun setUserDisplayName(displayName: String) {
        // lang is always sent as "en", whatever the device locale.
        val map = hashMapOf(
            "displayName" to displayName,
            "lang" to "en"
        )
        functions
            .getHttpsCallable("setUserDisplayName")
            .call(map)
            .await()
    }
    
    override suspend fun fetchCustomFirebaseToken(uid: String): String {
        val map = hashMapOf("uid" to uid)
        val result = functions
            .getHttpsCallable("getCustomAuthToken")
            .call(map)
            .await()
        // The response must be a map holding a string under token. Any other shape makes these
        // casts throw instead of returning.
        val data = result.data as HashMap<*, *>
        val firebaseToken = data["token"] as String
        return firebaseToken
    }
    
    override suspend fun handleFriendRequest(
        currentDisplayNameId: String,
        potentialFriendDisplayNameId: String,
        accepted: Boolean
    ) {
        // buildNumber is the constant 14 and the platform key plattform is always "android".
        // Neither value is read from the device.
        val data = hashMapOf(
            "currentDisplayNameId" to currentDisplayNameId,
            "potentialFriendDisplayNameId" to potentialFriendDisplayNameId,
            "accepted" to accepted,
            "buildNumber" to 14,
            "plattform" to "android"
        )
    
        functions
            .getHttpsCallable("handleFriendRequest")
            .call(data)
            .await()
    }
    
    override suspend fun fetchPublicCheckIn(precision: Precision, location: LatLng): List<User> {
        // The coordinates go as two separate numbers, long and lat, and the precision goes as its
        // value rather than the enum itself.
        val map = hashMapOf(
            "long" to location.longitude,
            "lat" to location.latitude,
            "precision" to precision.value
        )
        val result = functions
            .getHttpsCallable("getPublicCheckins")
            .call(map)
            .await()
        
        // The response must be a list of maps, one per user, or this cast fails.
        val data = result.data as ArrayList<HashMap<String, Any?>>
        
        // uid and searchUserNameId fall back to empty strings when absent, but userNameId and
        // displayName are required, so one missing entry throws and fails the whole fetch.
        // Location maps become a GeoPoint from latitude and longitude. Timestamp maps are read as
        // integer seconds and nanoseconds, so {seconds: 1000, nanoseconds: 5} gives
        // Timestamp(1000L, 5). The avatar source "snapchat" or "custom" maps to its enum, and
        // anything else, null included, maps to Undefined. Every user is marked
        // CheckInType.Public.
        return data.map { result ->
            User(
                id = (result["uid"] as String?).orEmpty(),
                userNameId = result["userNameId"] as String,
                displayName = result["displayName"] as String,
                searchUserNameId = (result["searchUserNameId"] as String?).orEmpty(),
                lang = result["lang"] as String?,
                snapchatId = result["snapchatId"] as String?,
                snapchatName = result["snapchatName"] as String?,
                snapchatBitmojiUrl = result["snapchatBitmojiUrl"] as String?,
                snapchatSelfieUrl = result["snapchatSelfieUrl"] as String?,
                avatarUrl = result["avatarUrl"] as String?,
                defaultAvatarSource = when (result["defaultAvatarSource"] as String?) {
                    "snapchat" -> AvatarSource.Snapchat
                    "custom" -> AvatarSource.Custom
                    else -> AvatarSource.Undefined
                },
                currentDrinkId = (result["currentDrinkId"] as Int?)?.toLong(),
                currentLocation = (result["currentLocation"] as HashMap<String, Any>?)?.let { map ->
                    GeoPoint(
                        map["latitude"] as Double,
                        map["longitude"] as Double
                    )
                },
                currentLocationText = result["currentLocationText"] as String?,
                currentLocationTimestamp = (result["currentLocationTimestamp"] as HashMap<String, Any>?)?.let { map ->
                    Timestamp(
                        (map["seconds"] as Int).toLong(),
                        map["nanoseconds"] as Int
                    )
                },
                caption = result["caption"] as String?,
                pushMessage = result["pushMessage"] as String?,
                lastPhotoCheckinTimestamp = (result["lastPhotoCheckinTimestamp"] as HashMap<String, Any>?)?.let { map ->
                    Timestamp(
                        (map["seconds"] as Int).toLong(),
                        map["nanoseconds"] as Int
                    )
                },
                checkinPhotoUrl = result["checkinPhotoUrl"] as String?,
                checkInType = CheckInType.Public
            )
        }
    }
    
    override suspend fun sendFriendRequest(
        currentDisplayNameId: String,
        potentialFriendDisplayNameId: String
    ) {
        // The target goes under friendDisplayNameId, while handleFriendRequest sends it as
        // potentialFriendDisplayNameId.
        val data = hashMapOf(
            "currentDisplayNameId" to currentDisplayNameId,
            "friendDisplayNameId" to potentialFriendDisplayNameId
        )
        
        functions
            .getHttpsCallable("sendFriendRequest")
            .call(data)
            .await()
    }
    
    override suspend fun sendCheckinPush() {
        // No argument map is sent.
        functions
            .getHttpsCallable("sendCheckinPush")
            .call()
            .await()
    }
    
    override suspend fun deleteFriend(userNameId: String, friendId: String) {
        // friendId is sent as toUnfriendUserNameId, so callers pass a user name id here, not a
        // uid.
        val data = hashMapOf(
            "currentUserNameId" to userNameId,
            "toUnfriendUserNameId" to friendId
        )
        functions
            .getHttpsCallable("deleteFriend")
            .call(data)
            .await()
    }
    
    override suspend fun deleteFriendRequest(userNameId: String, otherUser: User) {
        // Both the other user's uid and userNameId are sent. A User decoded without a uid passes
        // an empty string here.
        val data = hashMapOf(
            "friendUid" to otherUser.id,
            "friendUserNameId" to otherUser.userNameId,
            "currentUserNameId" to userNameId
        )
        functions
            .getHttpsCallable("deleteFriendRequest")
            .call(data)
            .await()
    }
    
    override suspend fun sendPush(payload: Map<String, Any>) {
        functions
            .getHttpsCallable("sendPush")
            .call(payload)
            .await()
    }
}
