/*
 * Suspend call that re-sends the view model's current location to updateLocation at Precision4.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.entity.Precision
import kotlinx.coroutines.CoroutineScope

class FetchPublicCheckInCoroutine(
    private val viewModel: MainViewModel,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // A null location ends the call before any update.
    val location = viewModel.location.value ?: return
    viewModel.updateLocation(
        Precision.Precision4,
        location,
    )
  }
}
