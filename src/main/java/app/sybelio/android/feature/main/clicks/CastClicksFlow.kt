package app.sybelio.android.feature.main.clicks

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Narrows upstream to Clicks.SocialMedia; it must sit after ClicksSubscriptionFlow's filter.
 */
class CastClicksFlow(
    private val upstream: Flow<Any?>
) : Flow<Clicks.SocialMedia> {

    override suspend fun collect(collector: FlowCollector<Clicks.SocialMedia>) {
        upstream.collect(CastClicksCollector(collector))
    }

}
