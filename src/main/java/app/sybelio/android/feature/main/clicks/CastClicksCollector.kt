package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import kotlinx.coroutines.flow.FlowCollector

class CastClicksCollector(
    private val collector: FlowCollector<FriendEvent.SocialMedia>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Unchecked upstream values that are not FriendEvent.SocialMedia throw ClassCastException here.
        val event = value as FriendEvent.SocialMedia
        collector.emit(event)
    }

}
