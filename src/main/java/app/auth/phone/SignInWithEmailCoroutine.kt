/*
 * Sends an email verification code off the main thread behind a loading indicator, saves the
 * email, and logs an analytics event.
 */
package app.auth.phone

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.feature.auth.AuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInWithEmailCoroutine(
    private val viewModel: AuthViewModel,
    private val email: String
) {
    suspend fun run() {
        viewModel.showLoading()

        try {
            // These steps run in order, so a failed send skips saving the email and the event.
            withContext(Dispatchers.IO) {
                viewModel.authService.sendVerificationCode(email)

                viewModel.statsRepository.setEmail(email)

                viewModel.analyticsTracker.logEvent(AnalyticsEvent.SignUpWithEmailSend)
            }
        } finally {
            viewModel.hideLoading()
        }

        // Reached only if the IO block did not throw.
        viewModel.emailCheck.value = true
    }
}
