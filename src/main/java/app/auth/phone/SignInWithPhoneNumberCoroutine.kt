/*
 * Runs one phone sign-in step. It verifies the number and code on the IO dispatcher, then either
 * shows the code page or links the returned credential and completes login.
 */
package app.auth.phone

import app.sybelio.android.entity.VerificationResult
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.AuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

internal class SignInWithPhoneNumberCoroutine(
    private val viewModel: AuthViewModel,
    private val phoneNumber: String,
    private val code: String,
) {
    suspend fun run() {
        viewModel.phoneNumber = phoneNumber + code
        viewModel.showLoading()

        // Hiding the loader in finally clears it even if verifyCode throws. The exception still
        // propagates, so the branch below is skipped.
        val result = try {
            withContext(Dispatchers.IO) {
                viewModel.authService.verifyCode(phoneNumber, code)
            }
        } finally {
            viewModel.hideLoading()
        }

        when (result) {
            is VerificationResult.VerificationCode -> {
                viewModel.verificationCode.value = result.verificationCode
                viewModel.setPage(AuthPage.Code)
            }

            is VerificationResult.VerificationCredential -> {
                // Links with the device's default language and calls onAfterLogin only after
                // linking returns without throwing.
                withContext(Dispatchers.IO) {
                    viewModel.authService.linkCredential(
                        credential = result.authCredential,
                        languageCode = Locale.getDefault().language,
                    )
                }
                viewModel.onAfterLogin()
            }

            else -> Unit
        }
    }
}
