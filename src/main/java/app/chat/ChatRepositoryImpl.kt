/*
 * Implements ChatRepository by forwarding every call to a RemoteDataSource and adding the
 * signed-in user's id from AuthManager where the operation concerns the current user. It holds no
 * state of its own, so each call reads the user id afresh. Metadata and message flows come
 * straight from the data source, with each message item unwrapped on the way.
 */
package app.chat

import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.Message
import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ChatRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource
) : ChatRepository {

    override suspend fun subscribeOnChatsMetadata(): Flow<List<ChatMetadata>> {
        // The id is read once here, so the returned flow stays tied to whoever was signed in when
        // it was requested.
        val currentUserId = authManager.getUserId()
        return databaseManager.observeChatMetadata(currentUserId)
    }

    override suspend fun getMessages(
        chatId: String,
        limit: Long,
        after: Timestamp?
    ): List<Message> {
        // The limit and timestamp pass through unchanged; a null timestamp leaves the starting
        // point to the data source.
        return databaseManager.getMessagesSince(chatId, limit, after)
    }

    override suspend fun createChat(userId: String): Chat {
        val currentUserId = authManager.getUserId()
        // The signed-in user goes first and the chosen user second.
        return databaseManager.createChat(currentUserId, userId)
    }

    override suspend fun sendMessage(
        chatId: String,
        senderId: String,
        recipientId: String,
        message: String
    ) {
        databaseManager.updateUserDetails(
            chatId,
            senderId,
            recipientId,
            message
        )
    }

    override suspend fun fetchChatId(senderId: String, recipientId: String): String? {
        // The safe call yields null when the data source finds no chat for the pair.
        return databaseManager.getChat(
            senderId,
            recipientId,
        )?.id
    }

    override suspend fun subscribeOnMessages(chatId: String): Flow<Message> {
        // Each emitted item is a function, invoked here to produce the Message itself.
        return databaseManager.subscribeOnNewMessages(chatId).map { it() }
    }

    override suspend fun readMessage(chatId: String) {
        // The current user's id is passed along with the chat id.
        val currentUserId = authManager.getUserId()
        databaseManager.addFriend(chatId, currentUserId)
    }
}
