/*
 * Declares the suspend operations for sending and answering friend requests, looking up users,
 * building QR code images and removing friends. The three subscribe methods return Flows of user
 * lists instead of one-off snapshots.
 */
package app.friend.repository

import android.graphics.Bitmap
import app.sybelio.android.entity.User
import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent

/**
 * Extending KoinComponent lets implementations resolve Koin dependencies.
 */
interface FriendRepository : KoinComponent{
    suspend fun sendFriendRequest(friendId: String)
    suspend fun handleFriendRequest(friendId: String, accept: Boolean)
    suspend fun getUsersByIds(ids: List<String>): List<User>
    suspend fun subscribeOnOpenFriendRequests() : Flow<List<User>>
    suspend fun subscribeOnSentFriendRequests() : Flow<List<User>>
    suspend fun getUser(userId: String): User
    suspend fun loadQrCode(userId: String): Bitmap
    suspend fun removeFriend(friendId: String)
    suspend fun addFriend(friendId: String, user: User)
    suspend fun subscribeOnFriends(): Flow<List<User>>
}
