/*
 * Sends a fixed "stay" message from the current user to the given user as a chat message and as a
 * data push, then stops the hosting service. Remote config is fetched before the templates are
 * formatted. The notification is cancelled before anything is sent. A null user id stops the
 * service and does nothing else.
 */
package app.sybelio.android.model.cloud_messaging.action

import app.sybelio.android.model.cloud_messaging.BackgroundActionService
import app.util.PushPayloadFactory
import app.util.common.formatWithLocale
import app.util.common.getNotificationManager

internal class SendStayAction(
    private val service: BackgroundActionService,
    private val userId: String?,
    private val notificationId: Int,
) {

    suspend fun execute() {
        // stopSelf is called on both exits, so the service is asked to stop whether or not a
        // message went out.
        if (userId == null) {
            service.stopSelf()
            return
        }

        service.appSettings.fetchRemoteConfig()

        notificationId.takeIf { it != -1 }?.let {
            service.applicationContext.getNotificationManager().cancel(it)
        }

        val currentUser = service.actionStore.getCurrentUser()
        val otherUser = service.foregroundStore.getUser(userId)
        // Push title: the reply template with [name] set to the sender and [text] left empty.
        val customReplyTemplate = service.appSettings.formatWithLocale(
            key = "send_custom_reply_template",
            args = *arrayOf(
                "[name]" to currentUser.displayName,
                "[text]" to "",
            ),
        )
        // Chat text and push body: the stay template with [name] replaced by the current user's
        // display name.
        val messageText = service.appSettings.formatWithLocale(
            key = "friend_action_sheet_stay",
            args = *arrayOf(
                "[name]" to currentUser.displayName,
            ),
        )
        // Reuses an existing chat and creates one only when none is found.
        val chatId = service.notificationStore.fetchChatId(currentUser.id, otherUser.id)
            ?: service.notificationStore.createChat(otherUser.id).id
        service.notificationStore.sendMessage(
            message = messageText,
            sender = currentUser.id,
            receiver = otherUser.id,
            chatId = chatId,
        )
        val pushPayload = PushPayloadFactory.buildPushPayload(
            friend = otherUser,
            user = currentUser,
            title = customReplyTemplate,
            body = messageText,
        )
        service.handlerStore.sendDataPush(pushPayload)

        service.stopSelf()
    }
}
