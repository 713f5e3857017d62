/*
 * Fetches remote config when it is not yet loaded, then sets loginState true only for a signed-in
 * user who has a profile and is active.
 */
package app.feature.pushnotification

import app.sybelio.android.feature.push_notification.PushNotificationViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PushNotificationViewModel.fetchRemoteSettings() {
    showLoading()

    val isLogin = try {
        withContext(Dispatchers.IO) {
            if (!settingsRepository.isRemoteConfigLoaded()) settingsRepository.fetchRemoteConfig(null)

            if (authRepository.isSignedIn().not()) return@withContext false

            if (authRepository.hasProfile().not()) return@withContext false

            authRepository.isUserActive()
        }
    } finally {
        // Sits in finally, so the loading indicator is hidden even when a repository call throws.
        hideLoading()
    }

    loginState.value = isLogin
}
