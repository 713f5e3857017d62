/*
 * If an invite link is stored, sends a friend request to the user it names and pushes that user a
 * data message with localized title and body naming the current user. It then clears the stored
 * link and posts it to the view model's inviteLink. The steps run in order, so an exception at any
 * step leaves the link stored and nothing posted.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import app.util.common.formatWithLocale

class CheckInvitesCoroutine(private val viewModel: MainViewModel) {
    @Suppress("unused")
    @OptIn(ExperimentalStdlibApi::class)
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        if (!viewModel.dynamicLinkRepository.hasInviteLink()) return

        val inviteLink = viewModel.dynamicLinkRepository.getInviteLink()

        viewModel.friendRepository.sendFriendRequest(inviteLink.userNameId)

        // A null current user throws here, after the friend request has gone out but before the
        // push.
        val currentUser = viewModel.profileRepository.getCurrentUser()!!

        val data: Map<String, String> = buildMap {
            // For a userNameId of "abc" the topic is "self_abc".
            put("topic", "self_${inviteLink.userNameId}")
            put("title", viewModel.getProfileRepository().formatWithLocale("friend_request_received_push_title", args = *arrayOf("[username]" to currentUser.displayName)))
            put("body", viewModel.getProfileRepository().formatWithLocale("friend_request_received_push_message", args = *arrayOf("[username]" to currentUser.displayName)))
            put("senderUserNameId", currentUser.userNameId)
            put("senderDisplayName", currentUser.displayName)
        }
        viewModel.notificationRepository.sendDataPush(data)

        viewModel.dynamicLinkRepository.clearInviteLink()

        viewModel.inviteLink.postValue(inviteLink)
    }
}
