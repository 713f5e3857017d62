/*
 * Declares chat data access: observing the chat metadata list and a chat's new messages as flows,
 * paging older messages, marking a chat read, finding or creating a chat, and sending text between
 * two users.
 */
package app.chat

import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.Message
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent

interface ChatRepository: KoinComponent {

    /**
     * The function suspends before handing back a flow, which then emits the full metadata list on
     * each update rather than single changes.
     */
    suspend fun subscribeOnChatsMetadata(): Flow<List<ChatMetadata>>
    /**
     * Returns at most batchSize messages, older than oldestTimestamp when one is given.
     */
    suspend fun getMessages(chatId: String, batchSize: Long, oldestTimestamp: Timestamp?): List<Message>
    suspend fun readMessage(chatId: String)
    /**
     * Null means no chat id was found for this sender and recipient pair.
     */
    suspend fun fetchChatId(senderId: String, recipientId: String): String?
    suspend fun createChat(userId: String): Chat
    suspend fun sendMessage(message: String, sender: String, receiver: String, chatId: String)
    suspend fun subscribeOnMessages(chatId: String): Flow<Message>
}
