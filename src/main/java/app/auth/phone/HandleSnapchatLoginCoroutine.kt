/*
 * Runs a Snapchat login on the IO dispatcher behind a loading indicator, then stores the returned
 * user and auth type and continues to the after-login step.
 */
package app.auth.phone

import app.sybelio.android.entity.AuthType
import app.sybelio.android.feature.auth.AuthViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class HandleSnapchatLoginCoroutine(
    private val viewModel: AuthViewModel
) {
    suspend fun run() {
        viewModel.showLoading()

        val loginResult = try {
            withContext(Dispatchers.IO) {
                // Past 15 seconds withTimeout throws, so the finally still hides loading but
                // nothing after it runs.
                withTimeout(15_000) {
                    val repository = viewModel.snapchatRepository

                    // A repository that reports not signed in is signed out before the user is
                    // fetched.
                    if (repository.isSignedIn().not()) {
                        repository.signOut()
                    }

                    // get current language
                    val language = Locale.getDefault().language

                    repository.handleSnapchatUser(language)
                }
            }
        } finally {
            viewModel.hideLoading()
        }

        viewModel.snapchatUser.value = loginResult
        viewModel.statsRepository.setAuthType(AuthType.Snapchat)

        viewModel.onAfterLogin()
    }
}
