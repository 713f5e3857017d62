/*
 * Sends one message and notifies the friend: it checks connectivity on the IO dispatcher, throws
 * when offline, stores the message, records an analytics event and sends a data push whose title
 * is a localized template holding the sender's name.
 */
package app.chat.coroutines

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.feature.main.chat.ChatViewModel
import app.core.viewmodel.ConnectionCheckBlock
import app.util.PushPayloadFactory
import app.util.common.formatWithLocale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendMessage(
    private val viewModel: ChatViewModel,
    private val messageText: String
) {

    suspend fun run() {
        val hasInternet = withContext(Dispatchers.IO) {
            ConnectionCheckBlock(this, viewModel).invoke()
        }
        if (hasInternet.not()) {
            throw NoInternetConnectionException
        }
        // If no current user is loaded, the method returns without a word after the connectivity
        // check, and nothing is sent.
        val user = viewModel.currentUser.value ?: return

        viewModel.chatRepository.sendMessage(messageText, user.id, viewModel.friend.id, viewModel.chatId)
        val profileRepository = viewModel.getProfileRepository()
        // The [text] placeholder gets an empty string, so the message text reaches the friend only
        // as the push body.
        val pushText = profileRepository.formatWithLocale(
            "send_custom_reply_template",
            args = *arrayOf(
                "[name]" to user.displayName,
                "[text]" to ""
            )
        )
        viewModel.trackEvent(AnalyticsEvent.SendCustomReply(messageText))
        val payload = PushPayloadFactory.buildPushPayload(
            friend = viewModel.friend,
            user = user,
            title = pushText,
            body = messageText
        )

        viewModel.notificationRepository.sendDataPush(payload)
    }
}
