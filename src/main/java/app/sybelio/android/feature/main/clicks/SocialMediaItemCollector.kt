/*
 * Unwraps each FriendEvent.SocialMedia into its item and emits it downstream.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.entity.list_item.SocialMediaItem
import kotlinx.coroutines.flow.FlowCollector

class SocialMediaItemCollector(
    private val collector: FlowCollector<SocialMediaItem>
) : FlowCollector<FriendEvent.SocialMedia> {

    /**
     * Suspension or exceptions from the downstream emit propagate straight back to the upstream
     * emitter.
     */
    override suspend fun emit(value: FriendEvent.SocialMedia) {
        val socialMediaItem = value.item
        collector.emit(socialMediaItem)
    }

}
