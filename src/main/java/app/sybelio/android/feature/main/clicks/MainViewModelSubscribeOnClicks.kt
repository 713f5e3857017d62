/*
 * Listens to the view model's local cache events and saves the location history carried by each
 * deletion event for the current user. invoke suspends while the subscription is collected, and
 * the scope argument is unused.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

internal class MainViewModelSubscribeOnClicks(
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // A fresh subscription is opened on each invoke. The filter admits only
        // DeleteLocationHistory events, so the following cast cannot fail.
        viewModel
            .localCache
            .events
            .openSubscription()
            .consumeAsFlow()
            .filter { it is Event && it is FriendEvent.DeleteLocationHistory }
            .map { it as FriendEvent.DeleteLocationHistory }
            .map {
                // Unwraps the event's nested item into the history value that gets saved.
                it.item.item
            }
            .collect { locationHistory ->
                currentCoroutineContext().ensureActive()

                // With no current user the event is dropped, and nothing is saved or retried
                // later.
                viewModel.currentUser.value?.let { currentUser ->
                    viewModel.locationHistoryRepository.saveLocationHistory(
                        user = currentUser,
                        history = locationHistory
                    )
                }
            }
    }
}
