/*
 * Watches the view model's cached event channel for open-request clicks and hands each click's
 * user to newFriendUser. Each run call opens a fresh subscription, which ends when collection
 * ends, and run suspends until then.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.clicks

import kotlinx.coroutines.flow.collect
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.consumeAsFlow

internal class SubscribeOnOpenRequestClicks(
    private val viewModel: MainViewModel
) {

    suspend fun run() {
        // forwardClicks must stay before friendOpenRequests; the cast there holds only for already
        // filtered elements.
        viewModel.localCache.events.openSubscription().consumeAsFlow()
            .forwardClicks()
            .friendOpenRequests()
            .openRequests()
            .collect {
                // Skips the update once cancelled.
                currentCoroutineContext().ensureActive()
                // Only the latest user is kept, so a second quick click overwrites the first.
                viewModel.newFriendUser.value = it.user
            }
    }

}
