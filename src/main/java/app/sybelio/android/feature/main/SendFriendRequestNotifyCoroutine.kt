/*
 * Sends a friend request to the given user, then builds a push title and body naming the sender
 * and sends them as a data push to the friend's own topic, returning the same friend it was given.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import app.util.common.formatWithLocale

suspend fun MainViewModel.sendFriendRequestNotifyCoroutine(friend: User): User {
  val friendNameId = friend.userNameId
  friendRepository.sendFriendRequest(friendNameId)
  // Prefers the cached current user and fetches it only when that is null; the !! throws if the
  // fetch returns null too.
  val user = currentUser.value ?: profileRepository.getCurrentUser()!!
  val title =
          user.displayName.let { name ->
            getProfileRepository().formatWithLocale("friend_request_received_push_title", "[username]" to name)
          }
  val body =
          user.displayName.let { name ->
            getProfileRepository().formatWithLocale("friend_request_received_push_message", "[username]" to name)
          }
  // For a friend whose name id is "ana", the topic becomes "self_ana".
  val data =
          mapOf(
                  "topic" to "self_$friendNameId",
                  "title" to title,
                  "body" to body,
                  "senderUserNameId" to user.userNameId,
                  "senderDisplayName" to user.displayName
          )
  notificationRepository.sendDataPush(data)
  return friend
}
