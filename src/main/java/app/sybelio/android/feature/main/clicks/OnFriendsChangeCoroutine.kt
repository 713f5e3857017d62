package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun onFriendsChangeCoroutine(viewModel: MainViewModel, friends: List<String>?) {
    // A null list is ignored and leaves friendsCache as it was.
    if (friends == null) return
    // Members are compared, so friends can be removed and added in the same change.
    val removed = viewModel.friendsCache - friends
    val added = friends - viewModel.friendsCache
    if (removed.isNotEmpty()) {
        // Friends were removed: pass only the ones no longer present
        withContext(Dispatchers.IO) {
            delay(100)
            viewModel.notificationRepository.unsubscribeFromTopics(removed)
        }
    }
    if (added.isNotEmpty()) {
        val prevPrecision = viewModel.precision
        val prevLocation = viewModel.lastLocation
        // The fields are cleared after saving them, so updateLocation gets the previous values
        // while the fields start empty.
        viewModel.lastLocation = null
        viewModel.precision = null
        viewModel.updateLocation(prevPrecision, prevLocation)

        // Friends were added: pass only the new ones
        withContext(Dispatchers.IO) {
            delay(100)
            viewModel.notificationRepository.subscribeToTopics(added)
        }
    }
    // The cache is replaced with the new list in every non-null case.
    viewModel.friendsCache.clear()
    viewModel.friendsCache.addAll(friends)
}
