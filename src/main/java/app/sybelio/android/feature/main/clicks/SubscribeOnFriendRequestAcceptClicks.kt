/*
 * Turns request-accept clicks into friend-request acceptances through a chain of hand-written flow
 * stages. invokeSuspend opens a subscription on the view model's local cache events and converts
 * it with consumeAsFlow. It then stacks three wrappers: a filter, a cast and a map from click to
 * user. Each wrapper collects its upstream with its own collector that forwards to the next. The
 * final collector calls the view model once per user. The call suspends while events keep
 * arriving, and a flow from consumeAsFlow can be collected only once.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent.FriendOpenRequestAccept
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.consumeAsFlow
import kotlin.coroutines.coroutineContext

/**
 * Holds only the view model; every invokeSuspend call builds a new chain over a new subscription.
 */
internal class SubscribeOnFriendRequestAcceptClicks(private val viewModel: MainViewModel) {

    /**
     * Narrows the upstream flow to FriendOpenRequestAccept by casting each value, so it must only
     * sit downstream of ClicksFilterFlow.
     */
    private class FriendRequestAcceptFlow(private val flow: Flow<Any?>) : Flow<FriendOpenRequestAccept> {
        /**
         * Like the other two wrappers, this flow is cold: collecting it collects the inner flow
         * through a new wrapping collector, so each stage adds one emit call per value.
         */
        override suspend fun collect(collector: FlowCollector<FriendOpenRequestAccept>) {
            flow.collect(FriendRequestAcceptCollector(collector))
        }

        class FriendRequestAcceptCollector(private val collector: FlowCollector<FriendOpenRequestAccept>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // The cast throws ClassCastException on any other type, which ends the whole
                // collection.
                collector.emit(value as FriendOpenRequestAccept)
            }
        }
    }

    private class ClicksFilterFlow(private val flow: Flow<Any?>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            flow.collect(ClicksFilterCollector(collector))
        }

        class ClicksFilterCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Passes only values that are both an Event and a FriendOpenRequestAccept;
                // everything else on the channel is dropped silently.
                if (value is Event && value is FriendOpenRequestAccept) {
                    collector.emit(value)
                }
            }
        }
    }

    /**
     * Every click that reaches this stage must carry value.item.user; that user's userNameId is
     * what the final collector sends to the view model.
     */
    private class UserMapFlow(private val flow: Flow<FriendOpenRequestAccept>) : Flow<User> {
        override suspend fun collect(collector: FlowCollector<User>) {
            flow.collect(UserMapCollector(collector))
        }

        class UserMapCollector(private val collector: FlowCollector<User>) : FlowCollector<FriendOpenRequestAccept> {
            override suspend fun emit(value: FriendOpenRequestAccept) {
                // Only the user nested in the click's item goes on; the rest of the click is
                // discarded.
                collector.emit(value.item.user)
            }
        }
    }

    // Accepts the friend request of every user whose request-accept click arrives on the clicks channel
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Order matters: filter, then cast, then map to User, so the cast never sees an unfiltered
        // value.
        UserMapFlow(
            FriendRequestAcceptFlow(
                ClicksFilterFlow(viewModel.localCache.events.openSubscription().consumeAsFlow())
            )
        ).collect(object : FlowCollector<User> {
            // Runs once per user in arrival order, and flow collection is sequential, so the next
            // click is not handled until this emit returns.
            override suspend fun emit(value: User) {
                // Stops before accepting if the collecting coroutine was cancelled, so no request
                // is answered after cancellation.
                coroutineContext.ensureActive()
                // The true argument accepts the request for that user.
                viewModel.respondToFriendRequest(value.userNameId, true)
            }
        })
    }
}
