package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainViewModel
import app.util.common.toLatLng

/**
 * Posts the route points from the current location to the location of the specified [User].
 */
suspend fun MainViewModel.createDirection(user: User) {
    val currentLatLng = locationRepository.getUserCurrentLatLng()
    val targetLatLng = user.currentLocation?.toLatLng()
    // A user without a current location posts nothing, so observers keep the previous route.
    if (targetLatLng != null) {
        directionPoints.postValue(Pair(currentLatLng, targetLatLng))
    }
}
