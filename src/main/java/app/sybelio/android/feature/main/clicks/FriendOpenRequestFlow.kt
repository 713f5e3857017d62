package app.sybelio.android.feature.main.clicks

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<Any>.friendOpenRequests(): Flow<Clicks.FriendOpenRequest> {
    return FriendOpenRequestFlow(this)
}

private class FriendOpenRequestFlow(
    private val upstream: Flow<Any>
): Flow<Clicks.FriendOpenRequest> {

    override suspend fun collect(collector: FlowCollector<Clicks.FriendOpenRequest>) {
        upstream.collect {
            // Unchecked cast: any element that is not a FriendOpenRequest throws
            // ClassCastException and ends collection.
            collector.emit(it as Clicks.FriendOpenRequest)
        }
    }

}
