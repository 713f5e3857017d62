/*
 * Sends the friend request and its push on the IO dispatcher, then publishes the returned friend
 * to friendRequestSent.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.sendFriendRequestCoroutine(friend: User) {
  val result = withContext(Dispatchers.IO) { sendFriendRequestNotifyCoroutine(friend) }
  friendRequestSent.value = result
}
