/*
 * Declares the suspending server calls the app relies on for display names, custom auth tokens,
 * friend requests, friendships, nearby public check-ins and push notifications. It extends
 * KoinComponent.
 */
package app.network.cloud

import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User
import com.google.android.gms.maps.model.LatLng
import org.koin.core.KoinComponent

interface NetworkManager : KoinComponent {
    suspend fun setUserDisplayName(displayName: String)
    suspend fun fetchCustomFirebaseToken(uid: String): String
    
    suspend fun handleFriendRequest(
        currentDisplayNameId: String,
        potentialFriendDisplayNameId: String,
        accepted: Boolean
    )
    
    /**
     * Returns users built from public check-in records for a location, filtered by the given
     * precision.
     */
    suspend fun fetchPublicCheckIn(precision: Precision, location: LatLng): List<User>
    
    suspend fun sendFriendRequest(
        currentDisplayNameId: String,
        potentialFriendDisplayNameId: String
    )
    
    suspend fun sendCheckinPush()
    suspend fun deleteFriend(userNameId: String, friendId: String)
    suspend fun deleteFriendRequest(userNameId: String, otherUser: User)
    /**
     * The payload is forwarded unchanged, so the caller chooses its keys and value types.
     */
    suspend fun sendPush(payload: Map<String, Any>)
}
