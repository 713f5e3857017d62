/*
 * Handles a reply typed into a notification. The reply text is read from the intent's RemoteInput
 * results and sent as a chat message to the other user, and a data push carrying it is then sent
 * to that user. The notification is cancelled afterwards whether or not a reply was sent.
 */
package app.sybelio.android.model.cloud_messaging.action

import android.content.Intent
import androidx.core.app.RemoteInput
import app.sybelio.android.model.cloud_messaging.BackgroundActionService
import app.util.PushPayloadFactory
import app.util.common.formatWithLocale
import app.util.common.getNotificationManager

internal class SendCustomReplyAction(
    private val service: BackgroundActionService,
    private val otherUserId: String?,
    private val replyKey: String?,
    private val intent: Intent,
    private val notificationId: Int,
) {

    suspend fun execute() {
        // Without both ids nothing is sent, but the notification below is still cancelled.
        if (otherUserId != null && replyKey != null) {
            val currentUser = service.actionStore.getCurrentUser()

            // Null when the intent carries no remote input results, in which case nothing is sent.
            RemoteInput.getResultsFromIntent(intent)?.let {
                val message = it.getCharSequence(replyKey).toString()
                val otherUser = service.foregroundStore.getUser(otherUserId)
                // The push title is the template with [name] set to the sender's display name and
                // [text] left empty, while the reply itself goes in the push body.
                val payloadText = service.appSettings.formatWithLocale(
                    key = "send_custom_reply_template",
                    args = *arrayOf(
                        "[name]" to currentUser.displayName,
                        "[text]" to "",
                    ),
                )
                // Reuses the existing chat between the two users, and only when fetchChatId
                // returns null is a new chat created and its id used.
                val chatId = service.notificationStore.fetchChatId(currentUser.id, otherUser.id)
                    ?: service.notificationStore.createChat(otherUser.id).id
                service.notificationStore.sendMessage(
                    message = message,
                    sender = currentUser.id,
                    receiver = otherUser.id,
                    chatId = chatId,
                )
                val pushPayload = PushPayloadFactory.buildPushPayload(
                    friend = otherUser,
                    user = currentUser,
                    title = payloadText,
                    body = message,
                )
                service.handlerStore.sendDataPush(pushPayload)
            }
        }

        // -1 means there is no notification to cancel, while an id such as 7 cancels notification
        // 7.
        notificationId.takeIf { it != -1 }?.let {
            service.applicationContext.getNotificationManager().cancel(it)
        }
    }
}
