/*
 * Filters an untyped flow into a flow of Event: each collection runs a fresh upstream collection
 * and re-emits matching values one by one, with no buffering.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import kotlinx.coroutines.flow.collect
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<Any>.forwardClicks(): Flow<Event> {
    return ClicksFlow(this)
}

// Passes on only friend open request clicks.
private class ClicksFlow(
    private val upstream: Flow<Any>
): Flow<Event> {

    override suspend fun collect(collector: FlowCollector<Event>) {
        upstream.collect {
            // Values failing either check are dropped silently rather than failing the flow.
            if (it is Event && it is FriendEvent.FriendOpenRequest) {
                collector.emit(it)
            }
        }
    }

}
