package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlin.coroutines.coroutineContext

/**
 * Subscribes to model.localCache.events and pushes each social media click's item into
 * model.selectedSocialItem.
 */
class SubscribeOnClicksCollector(
    private val model: MainViewModel
) {

    suspend fun subscribe() {
        val receiveChannel = model.localCache.events.openSubscription()

        // Only social media clicks get through, mapped to their item
        SocialMediaItemFlow(
            CastClicksFlow(
                ClicksSubscriptionFlow(receiveChannel.consumeAsFlow())
            )
        ).collect { socialMediaItem ->
            coroutineContext.ensureActive()

            // Each new item overwrites the previous value.
            model.selectedSocialItem.value = socialMediaItem
        }
    }

}
