/*
 * Loads the current user on the IO dispatcher and logs at most one analytics event that buckets
 * their friend count.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogFriendsCountTask(private val viewModel: MainViewModel) {

    suspend fun run() {
        val me = withContext(Dispatchers.IO) { viewModel.profileRepository.getCurrentUser() }
        // A missing user or friends list ends the task with no event.
        val friendsCount = me?.friends?.size ?: return
        // The ranges share their ends and when takes the first match, so 5 logs
        // FriendCountGreater1 and 10 logs FriendCountGreater5; zero gives null.
        val event = when(friendsCount) {
            in 1..5 -> AnalyticsEvent.FriendCountGreater1
            in 5..10 -> AnalyticsEvent.FriendCountGreater5
            in 10..20 -> AnalyticsEvent.FriendCountGreater10
            in 20..Int.MAX_VALUE -> AnalyticsEvent.FriendCountGreater20
            else -> null
        }
        event?.let { viewModel.trackEvent(it) }
    }
}
