/*
 * Loads the user from profileRepository off the main thread, stores it in selectedUser and sets
 * searchResults to an empty list, then keeps selectedUser in step with the repository's user flow.
 * A separate coroutine listens to the events stream and hands the user of each unknown search
 * result clicked to onUnknownUserClicked, which starts a SendFriendRequestJob. All three init
 * coroutines are started by launch and run concurrently, and they share state only through the
 * LiveData fields.
 */
package app.sybelio.android.feature.search.by_name

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.SearchResultItem
import app.friend.repository.FriendRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.UserRepository
import app.repository.search.UserSearchRepository
import app.sybelio.android.search.friend_request.SendFriendRequestJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

@ExperimentalCoroutinesApi
class SearchByNameViewModel(
    val profileRepository: UserRepository,
    val friendRepository: FriendRepository,
    val notificationRepository: NotificationRepository,
    val searchRepository: UserSearchRepository
) : BaseViewModel() {

    /**
     * Written by both the one-shot load and the flow collector, so whichever arrives last wins.
     */
    val selectedUser = MutableLiveData<User>()

    val searchResults = MutableLiveData<List<SearchResultItem>>()

    val currentUser = MutableLiveData<User>()

    internal var query = ""


    init {
        launch {
            // withContext returns to the launching coroutine's context, so the setValue calls
            // below run outside the IO dispatcher.
            val user = withContext(Dispatchers.IO) { profileRepository.getCurrentUser() }
            selectedUser.value = user
            searchResults.value = listOf()
        }

        // Handles clicks on search results that hold an unknown user
        launch {
            // Only clicks that are both an Event and a FriendEvent.SearchResult pass, and of those only
            // items of type SearchResultItem.Unknown reach onUnknownUserClicked; known results are
            // ignored here.
            localCache.events
                .openSubscription()
                .consumeAsFlow()
                .filter { it is Event && it is FriendEvent.SearchResult }
                .map { it as FriendEvent.SearchResult }
                .map { it.item }
                .filterIsInstance<SearchResultItem.Unknown>()
                .map { it.user }
                .collect { user ->
                    onUnknownUserClicked(user)
                }
        }

        // On the IO dispatcher, so updates must use postValue rather than setValue.
        launch(Dispatchers.IO) {
            profileRepository.getUserFlow().collect {
                selectedUser.postValue(it)
            }
        }
    }

    /**
     * Sends the friend request from a launched coroutine; currentUser changes after this call returns.
     */
    private fun onUnknownUserClicked(user: User) = launch {
        // The qualified this is needed because a plain this inside launch is the CoroutineScope,
        // not the view model.
        SendFriendRequestJob(this@SearchByNameViewModel, user).sendFriendRequest()
    }
}
