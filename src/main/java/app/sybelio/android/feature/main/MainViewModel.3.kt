package app.sybelio.android.feature.main

import androidx.lifecycle.viewModelScope
import app.sybelio.android.entity.User
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.core.network.hasInternetConnection
import app.util.PushPayloadFactory
import app.util.common.AppUtils
import app.util.common.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainViewModel : BaseViewModel() {

    private fun friendRequestAcceptedPush(
        id: String,
        value: Boolean
    ): Any? {
        return null
    }

    /**
     * Needs a signed-in user: when currentUser is null, nothing happens and the page stays as it
     * is.
     */
    private fun openChat(user: User) {
        viewModelScope.launch {
            currentUser.value?.let { current ->
                selectedChatUser.value = withContext(Dispatchers.IO) { resolveChat(current, user) }
                // Switches page only after the chat is resolved, so the chat page opens with
                // selectedChatUser already set.
                page.value = Page.Chat
            }
        }
    }

    // Reuses the existing chat between both users or creates a new one.
    private suspend fun resolveChat(current: User, chosen: User): Pair<User, String> {
        // Looked up by both ids; creating passes only the chosen id, so the new chat is tied to
        // the signed-in account by the repository.
        val id = chatRepository.fetchChatId(current.id, chosen.id)
            ?: chatRepository.createChat(chosen.id).id
        return Pair(chosen, id)
    }

    private fun handleFriendRequest(
        id: String,
        accepted: Boolean
    ) {
        viewModelScope.launch {
            // Clears the earlier state before the new result is posted, so observers do not see a
            // stale request.
            AppUtils.clearLiveData(friendRequestState)
            // friendRequestAcceptedPush always returns null, so the result posted here is always
            // null.
            friendRequestResult.value = withContext(Dispatchers.IO) { friendRequestAcceptedPush(id, accepted) }
        }
    }

    private fun removeFriend(user: User) {
        viewModelScope.launch {
            friendRemovedResult.value = withContext(Dispatchers.IO) { removeFriendApi(user) }
        }
    }

    private suspend fun removeFriendApi(user: User): User? {
        friendRepository.removeFriend(user.userNameId)
        // Returns the same user after removal so observers know which friend went.
        return user
    }

    //region actions
    private fun sendCheers(user: User) {
        viewModelScope.launch {
            if (!hasInternetConnection()) {
                // Thrown inside the launched coroutine, so no cheers, chat or push happens when
                // offline.
                throw NoInternetConnectionException
            }

            val currentUser = withContext(Dispatchers.IO) { profileRepository2.getCurrentUser() }

            // Uses the activity's reply text when there is one, otherwise the generic cheers
            // label.
            val replyText = user.activityType?.defaultReplyCheersButton?.i18n()
                ?: localization.getString("friend_action_sheet_send_cheers")

            // "[text]" is filled with an empty string, so the template keeps only the sender name.
            val defaultMessageTemplate = localization.getString(
                "send_custom_reply_template",
                args = *arrayOf(
                    "[name]" to currentUser.displayName,
                    "[text]" to ""
                )
            )

            var chatId = chatRepository.fetchChatId(currentUser.id, user.id)
            if (chatId == null) {
                chatId = chatRepository.createChat(user.id).id
            }

            // The message is sent before the push, so the push follows a message that is already
            // in the chat.
            chatRepository.sendMessage(replyText, currentUser.id, user.id, chatId)

            val pushNotification = PushPayloadFactory.buildPushPayload(
                user,
                currentUser,
                defaultMessageTemplate,
                replyText
            )
            notificationRepository.sendDataPush(pushNotification)
        }
    }
}
