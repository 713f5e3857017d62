/*
 * Sends a friend request to the given user, then sends that user a localized data push naming the
 * sender, and finally stores the user in the view model's currentUser. Both network steps run in
 * order on the IO dispatcher, so a failing request skips the push and the store.
 */
package app.sybelio.android.search.friend_request

import app.sybelio.android.entity.User
import app.sybelio.android.feature.search.by_name.SearchByNameViewModel
import app.util.common.formatWithLocale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendFriendRequestJob(
    private val viewModel: SearchByNameViewModel,
    private val user: User
) {

    suspend fun sendFriendRequest() {
        val currentUser = withContext(Dispatchers.IO) {
            val userNameId = user.userNameId
            viewModel.friendRepository.sendFriendRequest(userNameId)

            // The selected user takes priority, and the profile repository is queried only when
            // selectedUser holds null.
            val self = viewModel.selectedUser.value ?: viewModel.profileRepository.getCurrentUser()
            val pushTopic = "self_$userNameId"
            val settings = viewModel.appSettings
            val pushTitle = settings.formatWithLocale(
                "friend_request_received_push_title",
                "[username]" to self.displayName
            )
            val pushBody = settings.formatWithLocale(
                "friend_request_received_push_message",
                "[username]" to self.displayName
            )

            // Build and send the push message, specifying the recipient's topic.
            viewModel.notificationRepository.sendDataPush(
                buildMap {
                    put("topic", pushTopic)
                    put("title", pushTitle)
                    put("body", pushBody)
                    put("senderUserNameId", self.userNameId)
                    put("senderDisplayName", self.displayName)
                }
            )
            user
        }

        // This assignment runs after withContext returns, back on the caller's dispatcher.
        viewModel.currentUser.value = currentUser
    }
}
