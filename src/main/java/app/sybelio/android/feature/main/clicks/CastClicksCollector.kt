package app.sybelio.android.feature.main.clicks

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

class CastClicksCollector(
    private val collector: FlowCollector<Clicks.SocialMedia>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Unchecked upstream values that are not Clicks.SocialMedia throw ClassCastException here.
        val event = value as Clicks.SocialMedia
        collector.emit(event)
    }

}
