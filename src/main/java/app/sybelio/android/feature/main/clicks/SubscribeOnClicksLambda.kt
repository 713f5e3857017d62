/*
 * Removes a friend for each friend chat event read from the view model's local cache event
 * channel. Events pass through three nested flow wrappers: ClicksFlow keeps values that are both
 * an Event and a FriendEvent.FriendChat, FriendChatFlow casts them to FriendChat, and UserFlow
 * maps each to its item's user. Collection lasts until the caller is cancelled or the subscription
 * closes.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import kotlinx.coroutines.flow.collect
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow

class SubscribeOnClicksLambda(private val viewModel: MainViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        // Each invocation opens its own subscription; consumeAsFlow lets that flow be collected
        // only once and cancels the subscription when collection ends.
        UserFlow(FriendChatFlow(ClicksFlow(viewModel.localCache.events.openSubscription()
            .consumeAsFlow()))).collect {
            // Stops before opening a chat once the collecting coroutine has been cancelled,
            // even if an event is already in hand.
            currentCoroutineContext().ensureActive()
            viewModel.removeFriend(it)
        }
    }

    // Passes on only friend chat click events.
    private class ClicksFlow(private val source: Flow<Any>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            source.collect(object : FlowCollector<Any> {
                override suspend fun emit(value: Any) {
                    if (value is Event && value is FriendEvent.FriendChat) {
                        collector.emit(value)
                    }
                }
            })
        }
    }

    /**
     * Depends on its source being ClicksFlow, because the cast in emit throws ClassCastException
     * for any other value.
     */
    private class FriendChatFlow(private val source: Flow<Any>) :
        Flow<FriendEvent.FriendChat> {
        override suspend fun collect(collector: FlowCollector<FriendEvent.FriendChat>) {
            source.collect(object : FlowCollector<Any> {
                override suspend fun emit(value: Any) {
                    collector.emit(value as FriendEvent.FriendChat)
                }
            })
        }
    }

    private class UserFlow(private val source: Flow<FriendEvent.FriendChat>) : Flow<User> {

        override suspend fun collect(collector: FlowCollector<User>) {
            source.collect(object : FlowCollector<FriendEvent.FriendChat> {
                override suspend fun emit(value: FriendEvent.FriendChat) {
                    collector.emit(value.item.user)
                }
            })
        }
    }
}
