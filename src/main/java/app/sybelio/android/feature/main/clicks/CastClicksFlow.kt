/*
 * Hands each upstream value to CastClicksCollector, which casts it to FriendEvent.SocialMedia
 * before passing it to the downstream collector.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Narrows upstream to FriendEvent.SocialMedia; it must sit after ClicksSubscriptionFlow's filter.
 */
class CastClicksFlow(
    private val upstream: Flow<Any?>
) : Flow<FriendEvent.SocialMedia> {

    override suspend fun collect(collector: FlowCollector<FriendEvent.SocialMedia>) {
        // Each collect wraps the collector anew and collects upstream again, sharing no state
        // between calls.
        upstream.collect(CastClicksCollector(collector))
    }

}
