/*
 * Third stage of the clicks chain in SubscribeOnClicksCollector, taking the cast social media
 * events and handing each to SocialMediaItemCollector for unwrapping.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.entity.list_item.SocialMediaItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each FriendEvent.SocialMedia from upstream to its socialMediaItem, keeping order and count.
 */
class SocialMediaItemFlow(
    private val upstream: Flow<FriendEvent.SocialMedia>
) : Flow<SocialMediaItem> {

    /**
     * Upstream collection starts only when this flow is collected.
     */
    override suspend fun collect(collector: FlowCollector<SocialMediaItem>) {
        upstream.collect(SocialMediaItemCollector(collector))
    }

}
