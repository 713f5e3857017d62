package app.dynamiclink.coroutine

import app.sybelio.android.entity.AuthType
import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmailLinkSignInCoroutine(
    private val viewModel: DynamicLinkViewModel,
    private val emailLink: String
) {
    suspend fun signInWithEmailLink() {
        viewModel.showLoading()
        // Loading is hidden in finally, so an exception from fetch or sign-in still clears it,
        // then propagates without setting loggedIn.
        viewModel.loggedIn.value = try {
            withContext(Dispatchers.IO) {
                // Make sure the settings are available before signing in
                if (!viewModel.settingsRepository.isRemoteConfigLoaded()) {
                    viewModel.settingsRepository.fetchRemoteConfig(null)
                }

                // Sign in with the email stored when the link was requested, then clear it
                viewModel.statsRepository.getEmail()?.let { email ->
                    viewModel.authRepository.signIn(email, emailLink)
                    // The auth type is recorded and the email cleared only after signIn returns,
                    // so a failed sign-in keeps the email for a retry.
                    viewModel.statsRepository.setAuthType(AuthType.Email)
                    viewModel.statsRepository.setEmail(null)
                }
                // Runs even when no email was stored and sign-in was skipped.
                viewModel.authRepository.hasVerifiedPhone()
            }
        } finally {
            viewModel.hideLoading()
        }
    }
}
