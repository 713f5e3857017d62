/*
 * Turns close clicks on sent-request rows into friend-repository calls. Each
 * FriendSentRequestClose event from the view model's event channel is reduced to the row's user.
 * That user is passed to addFriend together with the current user's userNameId. subscribe occupies
 * the caller's coroutine for as long as it collects.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class SubscribeOnSentRequestCloseClicks(
    private val viewModel: MainViewModel
) {
    suspend fun subscribe() {
        // Each call opens its own subscription, so every collector receives every event; the
        // collect suspends until the channel closes or the caller's scope is cancelled.
        viewModel.localCache.events
            .openSubscription()
            .consumeAsFlow()
            .filterIsInstance<Event>()
            .filterIsInstance<FriendEvent.FriendSentRequestClose>()
            .map { it.item.user }
            .collect {
                // Cancellation is checked for each element, so no repository call starts after the
                // collecting coroutine is cancelled.
                currentCoroutineContext().ensureActive()
                // Events arriving before a current user with a userNameId exists are dropped, not
                // queued.
                viewModel.currentUser.value
                    ?.userNameId
                    ?.let { userNameId ->
                        viewModel.friendRepository.addFriend(userNameId, it)
                    }
            }

    }

}
