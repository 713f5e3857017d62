/*
 * Streams a user's recent location history from the stories repository and turns each emitted list
 * into StoryItem rows for the view model. For each emission it marks the user's latest photo
 * check-in as seen, stamps every entry with a localized relative time measured against one shared
 * "now", and attaches the matching activity type. The finished list is posted to friendsLiveData.
 * invoke suspends until the flow completes or the calling coroutine is cancelled.
 */
package app.sybelio.android.feature.stories.coroutines

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.StoryItem
import app.sybelio.android.feature.stories.StoriesViewModel
import app.ui.util.relativeTime
import app.util.common.formatWithLocale
import com.google.firebase.Timestamp
import java.util.Date
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map

class StoriesUpdatesSubscriber(
    private val viewModel: StoriesViewModel,
    private val user : User,
    private val items : List<ActivityType>
) {

    suspend operator fun invoke() {
        viewModel.storiesRepository
            .getRecentLocationHistory(user.id)
            .catch { viewModel.onError(it) }
            .map {
                // Runs again on every emission; when the user has no photo check-in timestamp,
                // seeStory is skipped.
                user.lastPhotoCheckinTimestamp?.let {lastPhotoTimestamp ->
                    viewModel.storiesRepository.seeStory(user.id, lastPhotoTimestamp)
                }
                // One timestamp per emission, so every entry in a batch is compared against the
                // same instant.
                val currentDate : Date = Timestamp.now().toDate()
                it.map { storyItem ->
                    val currentLocationTimestamp = storyItem.currentLocationTimestamp
                    storyItem.relativeTime = if (currentLocationTimestamp != null)
                        currentLocationTimestamp.relativeTime(
                            now = currentDate,
                            momentAgoLabel = viewModel.profileRepository.formatWithLocale("a_moment_ago"),
                            todayLabel = viewModel.profileRepository.formatWithLocale("date_today"),
                            yesterdayLabel = viewModel.profileRepository.formatWithLocale("date_yesterday")
                        ) else null
                    // find returns the first ActivityType whose id equals currentDrinkId, or null
                    // when none matches.
                    StoryItem(user, storyItem, items.find { it.id == storyItem.currentDrinkId })
                }
            }
            .collect {
                // Throws CancellationException if the collector was cancelled, so a stale list is
                // not posted.
                coroutineContext.ensureActive()
                viewModel.friendsLiveData.postValue(it)
            }
    }

}
