/*
 * Signs out and logs an account-deletion event on the IO dispatcher while loading is shown, then
 * posts the result to finishEvent.
 */
package app.settings.advanced.ui

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DeleteAccountCoroutine(viewModel: AdvancedSettingsViewModel) {
    viewModel.showLoading()
    val result = try {
        withContext(Dispatchers.IO) {
            viewModel.authRepository.signOut()
            viewModel.analyticsTracker.logEvent(AnalyticsEvent.AccountDeleted)
        }
    } finally {
        viewModel.hideLoading()
    }
    viewModel.finishEvent.value = result
}
