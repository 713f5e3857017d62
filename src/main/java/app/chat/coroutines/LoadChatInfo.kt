/*
 * Sets up the chat view model for one conversation: it stores the friend and chat id, loads the
 * current user and the default-reply pair off the main thread, starts a live message subscription,
 * and then asks for older messages.
 */
package app.chat.coroutines

import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.chat.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class LoadChatInfo(
    private val viewModel: ChatViewModel,
    private val user: User,
    private val chatId: String
) {

    suspend fun run(coroutineScope: CoroutineScope) {
        viewModel.friend = user
        viewModel.chatId = chatId

        viewModel.currentUser.value = withContext(Dispatchers.IO) { viewModel.userRepository.getCurrentUser() }
        viewModel.defaultReplies.value = withContext(Dispatchers.IO) {
            // The version code is read once and cached on the view model, and the non-null
            // assertion below depends on this.
            if (viewModel.versionCode == null) {
                viewModel.versionCode = viewModel.appSettings.getVersionCode()
            }

            Pair(user, viewModel.userRepository.hasRecentCheckIn(user, viewModel.versionCode!!))
        }

        // Launched in the caller's scope so that run returns without waiting for the endless
        // stream; stream errors go to onError.
        coroutineScope.launch(Dispatchers.IO) {
            viewModel.chatRepository.subscribeOnMessages(chatId)
                .catch { viewModel.onError(it) }
                .collect { message ->
                    withContext(Dispatchers.Main) {
                        viewModel.messages.value = insertMessages(viewModel, listOf(message))
                    }
                }
        }

        viewModel.loadOlderMessages()
    }
}
