/*
 * Maps friend open request events to their FriendItem.OpenRequest. It can follow
 * friendOpenRequests or forwardClicks in a chain.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import kotlinx.coroutines.flow.collect
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.entity.list_item.FriendItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<FriendEvent.FriendOpenRequest>.openRequests(): Flow<FriendItem.OpenRequest> {
    return OpenRequestFlow(this)
}

private class OpenRequestFlow(
    private val upstream: Flow<FriendEvent.FriendOpenRequest>
): Flow<FriendItem.OpenRequest> {

    override suspend fun collect(collector: FlowCollector<FriendItem.OpenRequest>) {
        upstream.collect {
            // Emits exactly one item per upstream event, in upstream order.
            collector.emit(it.item)
        }
    }

}
