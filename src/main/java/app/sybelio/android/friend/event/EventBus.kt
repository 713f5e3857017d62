package app.sybelio.android.friend.event

import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel

// Broadcasts posted events to every subscriber of the channel.
class EventBus {

    /**
     * With a buffered channel, a subscriber that falls behind by more than the buffer makes offer
     * return false.
     */
    val events = BroadcastChannel<Any>(Channel.BUFFERED)

    /**
     * Does not suspend; an event that cannot be buffered is dropped.
     */
    fun post(event: Any) {
        events.offer(event)
    }
}
