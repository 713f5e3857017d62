/*
 * Sends a friend request to the given user id, then pushes a data notification to that user naming
 * the sender. All repository calls run on Dispatchers.IO. sendResult is set to Unit only after
 * they all finish, back on the caller's context. If any call throws, sendResult is never set.
 */
package app.friend.request

import app.sybelio.android.feature.main.qr.QRViewModel
import app.util.common.formatWithLocale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendFriendRequestCoroutine(val model: QRViewModel, val potentialFriendNameId: String) {

    suspend fun run() {
        // Read before switching dispatchers; it is written only once the IO block has returned.
        val sendResult = model.sendResult
        withContext(Dispatchers.IO) {
            model.friendRepository.sendFriendRequest(potentialFriendNameId)
            val user = model.profileRepository.getCurrentUser()
            val profileRepository = model.getProfileRepository()
            // The [username] placeholder in each localized string is replaced with the sender's
            // display name.
            val pushTitle = profileRepository.formatWithLocale(
                key = "friend_request_received_push_title",
                args = *arrayOf("[username]" to user.displayName),
            )
            val pushBody = profileRepository.formatWithLocale(
                key = "friend_request_received_push_message",
                args = *arrayOf("[username]" to user.displayName),
            )
            // Data push addressed to the other user's personal topic
            val payload = mapOf(
                "topic" to "self_$potentialFriendNameId",
                "title" to pushTitle,
                "body" to pushBody,
                "senderUserNameId" to user.userNameId,
                "senderDisplayName" to user.displayName,
            )
            model.notificationRepository.sendDataPush(payload)
        }
        sendResult.value = Unit
    }
}
