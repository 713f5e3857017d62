package app.auth.phone

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.AuthViewModel

suspend fun AuthViewModel.verifyName(name: String) {
    // The entered name is passed to setAuthToken before the Avatar page is shown.
    userRepository.setAuthToken(name)
    analyticsTracker.track(AnalyticsEvent.SetUsernameTapped)
    showPage(AuthPage.Avatar)
}
