/*
 * Stores the entered name through setAuthToken, logs the tap event, then moves the auth flow to
 * the avatar page.
 */
package app.auth.phone

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.AuthViewModel
import kotlinx.coroutines.launch

fun AuthViewModel.verifyName(name: String) = launch {
    userRepository.setAuthToken(name)
    analyticsTracker.logEvent(AnalyticsEvent.SetUsernameTapped)
    setPage(AuthPage.Avatar)
}
