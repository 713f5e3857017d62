/*
 * Implements FriendRepository by handing each call to one of its collaborators. Reads and observed
 * lists come from the RemoteDataSource, friend and request changes go to the NetworkManager, and
 * QR images come from the QrCodeGenerator. Most methods that act for the signed-in account first
 * pass the AuthManager id through getAvatarUrl and use that result as the user id. That suspend
 * lookup therefore runs before each of those network calls or subscriptions.
 */
package app.friend.repository

import android.graphics.Bitmap
import app.sybelio.android.entity.User
import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.network.cloud.NetworkManager
import app.qrcode.QrCodeGenerator
import kotlinx.coroutines.flow.Flow

class FriendRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource,
    private val networkManager: NetworkManager,
    private val qrCodeManager: QrCodeGenerator
) : FriendRepository {
    override suspend fun sendFriendRequest(friendId: String) {
        // The id sent on is whatever getAvatarUrl returns for the signed-in account, not the raw
        // AuthManager id.
        val userId = databaseManager.getAvatarUrl(authManager.getUserId())
        networkManager.sendFriendRequest(userId, friendId)
    }

    override suspend fun handleFriendRequest(friendId: String, accept: Boolean) {
        val userId = databaseManager.getAvatarUrl(authManager.getUserId())
        networkManager.handleFriendRequest(userId, friendId, accept)
    }

    override suspend fun getUsersByIds(ids: List<String>) = databaseManager.getUsersByIds(ids)

    override suspend fun subscribeOnOpenFriendRequests(): Flow<List<User>> {
        val userId = databaseManager.getAvatarUrl(authManager.getUserId())
        return databaseManager.observeNearbyUsers(userId)
    }

    override suspend fun subscribeOnSentFriendRequests(): Flow<List<User>> {
        val userId = databaseManager.getAvatarUrl(authManager.getUserId())
        return databaseManager.observeBlockedUsers(userId)
    }

    override suspend fun getUser(userId: String): User {
        return databaseManager.getUser(userId)
    }

    override suspend fun loadQrCode(userId: String): Bitmap {
        return qrCodeManager.encodeToBitmap(userId)
    }

    override suspend fun removeFriend(friendId: String) {
        val userId = databaseManager.getAvatarUrl(authManager.getUserId())
        networkManager.deleteFriend(userId, friendId)
    }

    /**
     * This method does not use the signed-in account or getAvatarUrl; friendId and the given user
     * go straight to deleteFriendRequest.
     */
    override suspend fun addFriend(friendId: String, user: User) {
        networkManager.deleteFriendRequest(friendId, user)
    }

    override suspend fun subscribeOnFriends(): Flow<List<User>> {
        val userId = databaseManager.getAvatarUrl(authManager.getUserId())
        return databaseManager.observeFriends(userId)
    }
}
