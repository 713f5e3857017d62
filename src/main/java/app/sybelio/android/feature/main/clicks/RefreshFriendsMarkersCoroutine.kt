/*
 * Turns friend list items into map markers. run first gathers the qualifying users on the IO
 * dispatcher, ordered so the current user comes last. It then asks the resource repository to
 * render markers, sized from the marker dimension resources. The result is assigned to
 * model.mapMarkers. If marker creation throws, the value already in mapMarkers is written back
 * unchanged.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.feature.main.MainViewModel
import app.dopamine.android.R
import app.util.common.getDimenPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RefreshFriendsMarkersCoroutine(private val model: MainViewModel) {

    suspend fun run() {
        val users = withContext(Dispatchers.IO) { friendUsers() }
        model.mapMarkers.value = withContext(Dispatchers.IO) {
            // Catching Throwable means any failure inside createMarkers leaves the current markers
            // in place and does not reach the caller.
            try {
                model.resourceRepository.createMarkers(
                    user = users,
                    settings = MapMarkerSettings(
                        1f,
                        model.application.getDimenPx(R.dimen.map_marker_size),
                        model.application.getDimenPx(R.dimen.map_marker_big_image),
                        model.application.getDimenPx(R.dimen.map_marker_small_image)
                    )
                )
            } catch (t: Throwable) {
                // Keep original markers on failure
                model.mapMarkers.value
            }
        }
    }

    // Users of friend items with an active check-in and a known activity type
    private fun friendUsers(): List<User> =
        model.friendItems.value.let { items ->
            items ?: return emptyList()
            // Only Friend and Unread items can yield a user. The sort after this puts the current
            // user's marker at the end of the list.
            items.mapNotNull {
                when (it) {
                    is FriendItem.Friend -> if (it.user.isActiveCheckin && it.user.activityType != null) it.user else null
                    is FriendItem.Unread -> if (it.user.isActiveCheckin && it.user.activityType != null) it.user else null
                    else -> null
                }
            }
        }
            .sortedWith(CurrentUserComparator())
}
