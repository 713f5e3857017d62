/*
 * Turns events from the shared local cache into LiveData signals for a stories screen. Four
 * coroutines, started when the view model is built, each open their own subscription, keep one
 * FriendEvent kind and write to one field. Refresh or Dismiss set closeEvent, Retry sets
 * nextEvent, and StoryDelete publishes the deleted item's location history. Observers only ever
 * see true on the two Boolean fields, never false.
 */
package app.sybelio.android.feature.stories

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.LocationHistory
import app.friend.repository.FriendRepository
import app.sybelio.android.repository.profile.UserRepository
import app.sybelio.android.repository.stories.StoriesRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.multitype.DiffItem

class StoriesViewModel(
    val userRepository: UserRepository,
    val storiesRepository: StoriesRepository,
    val friendRepository: FriendRepository
) : BaseViewModel() {

    val friendsLiveData = MutableLiveData<List<DiffItem>>()

    /**
     * Set by both Refresh and Dismiss, so observers cannot tell which of the two events closed the
     * screen.
     */
    val closeEvent = MutableLiveData<Boolean>()

    val nextEvent = MutableLiveData<Boolean>()

    val locationHistoryLiveData = MutableLiveData<LocationHistory>()

    internal val profileRepository get() = appSettings

    init {
        launch {
            localCache.events.openSubscription().consumeAsFlow()
                .filter { it is Event && it is FriendEvent.Refresh }
                .map { it as FriendEvent.Refresh }
                .collect {
                    // Assigning value directly is LiveData's main-thread path, unlike the
                    // postValue used for StoryDelete below.
                    closeEvent.value = true
                }
        }

        launch {
            localCache.events.openSubscription().consumeAsFlow()
                .filter { it is Event && it is FriendEvent.Dismiss }
                .map { it as FriendEvent.Dismiss }
                .collect {
                    closeEvent.value = true
                }
        }

        launch {
            localCache.events.openSubscription().consumeAsFlow()
                .filter { it is Event && it is FriendEvent.Retry }
                .map { it as FriendEvent.Retry }
                .collect {
                    nextEvent.value = true
                }
        }

        launch {
            localCache.events.openSubscription().consumeAsFlow()
                .filter { it is Event && it is FriendEvent.StoryDelete }
                .map { (it as FriendEvent.StoryDelete).item.locationHistory }
                .collect {
                    locationHistoryLiveData.postValue(it)
                }
        }
    }
}
