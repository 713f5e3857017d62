/*
 * Removes check-ins of the given type through the profile repository on the IO dispatcher, but
 * only when that type differs from the map's current check-in type; otherwise run does nothing.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.CheckInType
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SetCheckInMapOptionsJob(
    private val viewModel: MainViewModel,
    private val type: CheckInType
) {
    suspend fun run() {
        if (viewModel.mapCheckInType.value != type) {
            withContext(Dispatchers.IO) { CheckInTypeSaveJob(viewModel, type).run() }
        }
    }

    private class CheckInTypeSaveJob(
        private val viewModel: MainViewModel,
        private val type: CheckInType
    ) {
        suspend fun run() {
            viewModel.profileRepository.removeCheckIn(type)
        }
    }
}
