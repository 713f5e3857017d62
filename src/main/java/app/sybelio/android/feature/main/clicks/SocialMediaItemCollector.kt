package app.sybelio.android.feature.main.clicks

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.list_item.SocialMediaItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits value.socialMediaItem for every click, one to one, with no filtering.
 */
class SocialMediaItemCollector(
    private val collector: FlowCollector<SocialMediaItem>
) : FlowCollector<Clicks.SocialMedia> {

    override suspend fun emit(value: Clicks.SocialMedia) {
        val socialMediaItem = value.socialMediaItem
        collector.emit(socialMediaItem)
    }

}
