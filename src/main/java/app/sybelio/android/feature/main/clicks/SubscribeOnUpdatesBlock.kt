/*
 * Keeps the main view model in step with its repositories by starting one background collector per
 * data stream. The function refreshes location history once, then launches eight IO coroutines in
 * the receiver scope. Each collector catches its own errors through onError, so a failing stream
 * stops only itself. Each copies new data into view-model state and then calls refresh methods
 * that rebuild derived state such as buddies and unread counts.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.CheckInType
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.subscribeOnUpdates(viewModel: MainViewModel) {
    // Runs before any stream emits, so history loads even if the user flow never produces a user.
    viewModel.refreshLocationHistory()
    launch(IO) {
        // Null users are filtered out, so this collector reacts only once a user exists.
        viewModel.profileRepository.getUserFlow().filterNotNull()
            .catch { viewModel.onError(it) }
            .collect { user ->
                user.isCurrentUser = true
                // The user is filled in before it is posted, so observers get it with its activity
                // type already set.
                user.activityType = viewModel.findCurrentActivityType(user)
                viewModel.currentUser.postValue(user)
                // These start on the view model's own scope rather than this one, and a new set
                // starts on every user emission.
                viewModel.launch { onFriendsChangeCoroutine(viewModel, user.friends) }
                viewModel.launch { onSentRequestsChangeCoroutine(viewModel, user.sentFriendRequests) }
                viewModel.launch { RefreshActivityTypesContinuation(viewModel) }

                viewModel.refreshLocationHistory()
                viewModel.refreshBuddies()
                viewModel.updateUnreadChatCount()
            }
    }
    launch(IO) {
        viewModel.profileRepository.getPreferences()
            .catch { viewModel.onError(it) }
            .collect { preferences ->
                viewModel.preferences = preferences
                // A true flag maps to Public and false to Private; a null preferences object or a
                // null flag gives Undefined.
                viewModel.checkInType.postValue(
                    when (preferences?.publicCheckinIsOn) {
                        true -> CheckInType.Public
                        false -> CheckInType.Private
                        null -> CheckInType.Undefined
                    }
                )
                viewModel.mapCheckInType.postValue(
                    when (preferences?.publicCheckinMapIsOn) {
                        true -> CheckInType.Public
                        false -> CheckInType.Private
                        null -> CheckInType.Undefined
                    }
                )
                viewModel.refreshBuddies()
                viewModel.refreshStatistics()
            }
    }
    launch(IO) {
        viewModel.friendRepository.subscribeOnFriends()
            .catch { viewModel.onError(it) }
            .collect {
                // The list is cleared and refilled in place, so the same list object is kept.
                viewModel.friends.clear()
                viewModel.friends.addAll(it)

                viewModel.refreshBuddies()
                viewModel.updateUnreadChatCount()
            }
    }
    launch(IO) {
        viewModel.friendRepository.subscribeOnOpenFriendRequests()
            .catch { viewModel.onError(it) }
            .collect {
                viewModel.friendRequests.clear()
                viewModel.friendRequests.addAll(it)

                // Posted after the refill, so the count matches the new list size.
                viewModel.friendRequestsCount.postValue(viewModel.friendRequests.size)
                viewModel.refreshBuddies()
            }
    }
    launch(IO) {
        viewModel.friendRepository.subscribeOnSentFriendRequests()
            .catch { viewModel.onError(it) }
            .collect {
                viewModel.sentFriendRequests.clear()
                viewModel.sentFriendRequests.addAll(it)
                viewModel.refreshBuddies()
            }
    }
    launch(IO) {
        viewModel.statisticsRepository.subscribeOnStatistics()
            .catch { viewModel.onError(it) }
            .collect {
                // Unlike the other collectors, which post from IO, the statistics update runs on
                // the main thread.
                withContext(Main) { StatisticsUpdateCoroutine(viewModel, it).update() }
            }
    }
    launch(IO) {
        viewModel.chatRepository.subscribeOnChatsMetadata()
            .catch { viewModel.onError(it) }
            .collect {
                viewModel.chatMetadata.clear()
                viewModel.chatMetadata.addAll(it)

                viewModel.refreshBuddies()
                viewModel.updateUnreadChatCount()
                viewModel.refreshUnreadMessages()
            }
    }
    launch(IO) {
        viewModel.profileRepository.getSuggestions()
            .catch { viewModel.onError(it) }
            .collect {
                viewModel.suggestions.clear()
                // A null list becomes empty and null entries are dropped, so suggestions holds
                // only non-null items.
                viewModel.suggestions.addAll(it.orEmpty().filterNotNull())

                viewModel.refreshBuddies()
            }
    }
}
