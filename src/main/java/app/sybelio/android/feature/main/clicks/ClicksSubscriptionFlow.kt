/*
 * Filters upstream values through ClicksSubscriptionCollector but keeps the Any? element type, so
 * CastClicksFlow narrows them afterward.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClicksSubscriptionFlow(
    private val upstream: Flow<Any?>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(ClicksSubscriptionCollector(collector))
    }

}
