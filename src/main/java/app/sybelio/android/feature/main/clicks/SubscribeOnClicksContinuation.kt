/*
 * Collects suggestion send-request events from the local cache and, for each suggested user, marks
 * the suggestion accepted and then sends a friend request on the IO dispatcher. Clicks arriving
 * while isLoading is true are dropped. With no network, NoInternetConnectionException is thrown
 * and ends the collection.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.feature.main.MainViewModel
import app.util.common.isNetworkAvailable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Subscribes on suggestion send request clicks.
 * Accepts the suggested user and sends a friend request to them, unless loading is already in progress.
 */
internal suspend fun MainViewModel.subscribeOnClicksContinuation() {
    val clicks = localCache.events.openSubscription().consumeAsFlow()
    clicks.filterIsInstance<FriendEvent.SuggestionSendRequest>().map { it.item.user }.collect { user ->
        coroutineContext.ensureActive()
        if (isLoading.value == true) return@collect
        withContext(Dispatchers.IO) {
            application.isNetworkAvailable()
        }.takeIf { it }
            ?: throw NoInternetConnectionException
        // Loading is shown before the try, so the finally block hides it even if either call
        // fails.
        showLoading()
        try {
            withContext(Dispatchers.IO) {
                performSuggestionAction(user, SuggestionAction.Accepted)
                sendFriendRequest(user)
            }
        } finally {
            hideLoading()
        }
    }
}
