/*
 * Handles the cheers action from a notification: it cancels that notification, then sends the
 * current user's cheers text as a chat message to the target user, then sends a data push built
 * from both users. A null user id only stops the service. The service always stops itself at the
 * end.
 */
package app.sybelio.android.model.cloud_messaging.action

import app.util.PushPayloadFactory
import app.sybelio.android.model.cloud_messaging.BackgroundActionService
import app.util.common.formatWithLocale
import app.util.common.getNotificationManager

suspend fun BackgroundActionService.sendCheers(userNameId: String?, notificationId: Int) {

    if (userNameId == null) {
        stopSelf()
        return
        }

    appSettings.fetchRemoteConfig()

    // -1 means no notification needs cancelling.
    if (notificationId != -1)
        applicationContext.getNotificationManager().cancel(
            notificationId
        )

    val currentUser = actionStore.getCurrentUser()

    // Uses the custom-reply template with an empty [text], so only the name is filled in.
    val reply = appSettings.formatWithLocale(
        "send_custom_reply_template",
        args = *arrayOf(Pair("[name]", currentUser.displayName), Pair("[text]", ""))
    )

    val fallback =
        appSettings.formatWithLocale(
            "friend_action_sheet_send_cheers",
            args = *arrayOf(Pair("[name]", currentUser.displayName))
        )

    val user = foregroundStore.getUser(userNameId)

    // Reuses the existing chat between the two users, or creates one when fetchChatId returns
    // null.
    user.let { user ->
        val chatId = notificationStore.fetchChatId(currentUser.id, user.id)
            ?: notificationStore.createChat(user.id).id
        notificationStore.sendMessage(fallback, currentUser.id, user.id, chatId)


        val payload: Map<String, Any> = PushPayloadFactory.buildPushPayload(
            user,
            currentUser,
            reply,
            fallback,
        )

        val remoteHandlerStore = handlerStore
        // Sent after the chat message, with the reply and fallback strings in the payload.
        remoteHandlerStore.sendDataPush(payload)
    }

    stopSelf()
}

/**
 * The cacheKey argument is passed through as userNameId.
 */
suspend fun SendCheersCoroutine(context: BackgroundActionService, cacheKey: String?, notificationId: Int) =
    context.sendCheers(cacheKey, notificationId)
