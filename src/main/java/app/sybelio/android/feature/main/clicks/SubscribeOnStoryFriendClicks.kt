/*
 * Listens for StoryFriend clicks on the view model's event channel and writes each clicked item's
 * user into friendUpdateLive. The chat-click subscription writes to the same LiveData.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlin.coroutines.coroutineContext

/**
 * Collects story-friend clicks from the view model's cached channel and publishes the clicked
 * item's user to userData.
 */
class SubscribeOnStoryFriendClicks(
    private val viewModel: MainViewModel,
) {
  /**
   * Suspends in the caller's coroutine until the channel closes or the caller is cancelled, so
   * start it from its own launched coroutine. The filter guarantees that the following cast never
   * fails.
   */
  suspend operator fun invoke(scope: CoroutineScope) {
    // A fresh subscription is opened per call, and the flow consumes it, so it is cancelled when
    // collection ends.
    viewModel.localCache.events.openSubscription()
        .consumeAsFlow()
        // Keep only story-friend clicks
        .filter { it is Event && it is FriendEvent.StoryFriend }
        .map { it as FriendEvent.StoryFriend }
        .map { it.item.user }
        .collect { user ->
          coroutineContext.ensureActive()
          // Each matching click overwrites the previous user; only the latest one is kept.
          viewModel.friendUpdateLive.value = user
        }
  }
}
