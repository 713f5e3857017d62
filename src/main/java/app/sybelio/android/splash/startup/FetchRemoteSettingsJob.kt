/*
 * Shows loading while remote config is fetched on the IO dispatcher, then starts a coroutine that
 * sets loginState from auth checks.
 */
package app.sybelio.android.splash.startup

import app.sybelio.android.feature.splash.SplashViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FetchRemoteSettingsJob(
    private val viewModel: SplashViewModel
) {
    suspend fun fetchRemoteSettings() {
        viewModel.showLoading()

        try {
            withContext(Dispatchers.IO) {
                viewModel.settingsRepository.fetchRemoteConfig(null)
            }
        } finally {
            // Hide the loading state regardless of the fetch result.
            viewModel.hideLoading()
        }

        // This launch is not awaited, so the method returns before loginState is set, and a failed
        // fetch rethrows after hiding loading and never reaches it.
        viewModel.launch {
            viewModel.loginState.value = withContext(Dispatchers.IO) {
                with(viewModel.authRepository) {
                    isSignedIn() && hasProfile() && isUserActive()
                }
            }
        }
    }
}
