/*
 * Forwards story-friend chat clicks from the view model's event channel to friendUpdateLive, as
 * the clicked item's user.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlin.coroutines.coroutineContext

/**
 * target supplies the event channel that is read and owns the LiveData that is written.
 */
class SubscribeOnStoryFriendChatClicks(
    private val target: MainViewModel,
) {
    /**
     * Suspends until the click subscription ends or the caller is cancelled, then the opened
     * subscription is cancelled too. Only StoryFriendChat clicks pass, and each one replaces the
     * current user with that click's friend user.
     */
    suspend fun subscribeOnClicks() {
        // Each call opens a new subscription, so two concurrent calls each receive every click.
        // The filter guarantees that the cast in the next map never fails.
        target.localCache
            .events
            .openSubscription()
            .consumeAsFlow()
            .filter { it is FriendEvent && it is FriendEvent.StoryFriendChat }
            .map { it as FriendEvent.StoryFriendChat }
            .map { it.item.user }
            .collect { value ->
                coroutineContext.ensureActive()

                // The latest click wins; earlier values are overwritten, not queued.
                target.friendUpdateLive.value = value
            }
    }
}
