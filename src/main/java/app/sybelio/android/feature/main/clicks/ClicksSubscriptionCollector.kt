package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import kotlinx.coroutines.flow.FlowCollector

class ClicksSubscriptionCollector(
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value passes only when it is both an Event and a FriendEvent.SocialMedia; anything else,
        // including null, is dropped.
        if (value !is Event || value !is FriendEvent.SocialMedia) return

        collector.emit(value)
    }

}
