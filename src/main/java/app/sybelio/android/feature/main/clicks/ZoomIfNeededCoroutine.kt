/*
 * Loads a friend by id, sets the friend's current activity type, builds a full-scale map marker
 * from dimension resources, and publishes both the marker and the user.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.feature.main.MainViewModel
import app.dopamine.android.R
import app.util.common.getDimenPx

suspend fun zoomIfNeededCoroutine(viewModel: MainViewModel, userId: String) {
    val user = viewModel.friendRepository.getUser(userId)
    val drinks = viewModel.settingsRepository.getActivityTypes(user)
    // activityType becomes null when currentDrinkId is null or no listed type has that id.
    user.activityType = drinks.find { user.currentDrinkId != null && it.id == user.currentDrinkId }
    val settings = MapMarkerSettings(
        1f,
        viewModel.getApplication().getDimenPx(R.dimen.map_marker_size),
        viewModel.getApplication().getDimenPx(R.dimen.map_marker_big_image),
        viewModel.getApplication().getDimenPx(R.dimen.map_marker_small_image)
    )
    val marker = viewModel.resourceRepository.createMarker(user, settings)
    // postValue can be called off the main thread; observers receive the values later on the main
    // thread.
    viewModel.selectedMapMarker.postValue(marker)
    viewModel.userLiveData.postValue(user)
}
