/*
 * Starts a coroutine in the given scope that collects location updates on the IO dispatcher. Each
 * location is posted to the view model as a LatLng and then starts a public check-in fetch. Errors
 * from the flow go to onError.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class SubscribeLocationUpdates(private val scope: CoroutineScope, private val viewModel: MainViewModel) {

    fun subscribe() {
        scope.launch(Dispatchers.IO) {
            viewModel.locationRepository.observeLocation()
                    .catch { viewModel.onError(it) }
                    .collect { location ->
                        currentCoroutineContext().ensureActive()

                        // postValue is used because collection runs off the main thread.
                        viewModel.location.postValue(LatLng(location.latitude, location.longitude))
                        viewModel.launch { FetchPublicCheckInCoroutine(viewModel)(this) }
                    }
        }
    }
}
