/*
 * Narrows an untyped flow to friend open request events by casting each value as it is collected,
 * with no filtering.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import kotlinx.coroutines.flow.collect
import app.sybelio.android.friend.event.FriendEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<Any>.friendOpenRequests(): Flow<FriendEvent.FriendOpenRequest> {
    return FriendOpenRequestFlow(this)
}

private class FriendOpenRequestFlow(
    private val upstream: Flow<Any>
): Flow<FriendEvent.FriendOpenRequest> {

    override suspend fun collect(collector: FlowCollector<FriendEvent.FriendOpenRequest>) {
        upstream.collect {
            // Any other value throws ClassCastException here, which ends the collection with that
            // error.
            collector.emit(it as FriendEvent.FriendOpenRequest)
        }
    }

}
