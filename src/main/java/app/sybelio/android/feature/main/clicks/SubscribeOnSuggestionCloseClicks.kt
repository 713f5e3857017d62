/*
 * Dismisses friend suggestions on close clicks. Each SuggestionClose event becomes a Dismissed
 * suggestion action for the row's user. The action runs on the IO dispatcher between showLoading
 * and hideLoading. The view model's isLoading value gates new clicks, and its application answers
 * the network check.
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
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class SubscribeOnSuggestionCloseClicks(private val viewModel: MainViewModel) {
    suspend fun run() {
        // Only SuggestionClose clicks pass, and each one is reduced to the user of its item.
        viewModel.localCache.events.openSubscription().consumeAsFlow()
            .filter { it is FriendEvent && it is FriendEvent.SuggestionClose }
            .map { (it as FriendEvent.SuggestionClose).item.user }
            .collect { user ->
                coroutineContext.ensureActive()
                // Clicks that arrive while a load is already showing are dropped, not queued.
                if (viewModel.isLoading.value == true) return@collect

                // The network check runs on the IO dispatcher, and collection continues on the
                // caller's context once it returns.
                val networkAvailable = withContext(Dispatchers.IO) {
                    viewModel.application.isNetworkAvailable()
                }
                // Throwing here ends collect, so one offline click stops this subscription for all
                // later clicks.
                if (!networkAvailable) throw NoInternetConnectionException

                // Loading is shown only after the network check passes, so an offline click never
                // raises the indicator.
                viewModel.showLoading()
                // The finally block hides the loading indicator even when the action fails or the
                // coroutine is cancelled, so later clicks are not skipped forever.
                try {
                    // The collector waits for the action to finish, so clicks are handled strictly
                    // one at a time.
                    withContext(Dispatchers.IO) {
                        viewModel.performSuggestionAction(
                            user = user,
                            action = SuggestionAction.Dismissed
                        )
                    }
                } finally {
                    viewModel.hideLoading()
                }
            }
    }
}
