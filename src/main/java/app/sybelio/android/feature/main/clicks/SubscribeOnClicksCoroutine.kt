/*
 * Listens to the local cache's event stream and keeps only friend events. It takes the user from
 * each one and routes it to one of three LiveData fields, depending on whether it is the current
 * user and has an active check-in. Collection suspends until the coroutine is cancelled.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.friend.event.Event
import app.sybelio.android.friend.event.FriendEvent
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class SubscribeOnClicksCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val clicksFlow = viewModel.localCache.events
            .openSubscription()
            .consumeAsFlow()
            .filter { it is Event && it is FriendEvent.Friend }
            .map { it as FriendEvent.Friend }
            .map { it.item.user }

        clicksFlow.collect { friendSelected ->
            currentCoroutineContext().ensureActive()
            // A current user without an active check-in matches no branch and is ignored.
            when {
                friendSelected.isCurrentUser && friendSelected.isActiveCheckin -> viewModel.checkoutPending.postValue(friendSelected)
                !friendSelected.isCurrentUser && friendSelected.isActiveCheckin -> viewModel.checkedInUser.postValue(friendSelected)
                !friendSelected.isCurrentUser -> viewModel.notCheckedInUser.postValue(friendSelected)
            }
        }
    }
}
