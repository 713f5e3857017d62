/*
 * Submits a phone verification code to sign up, then records the auth type and finishes login.
 */
package app.auth.phone

import app.sybelio.android.entity.AuthType
import app.sybelio.android.feature.auth.AuthViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun AuthViewModel.verifyCode(code: String) = launch {
    // Throws if no verification id is stored, before any network call.
    val id = verificationCode.value ?: throw IllegalArgumentException()

    withContext(Dispatchers.IO) {
        val locale = Locale.getDefault().language
        authService.signUp(id, code, locale)
    }

    statsRepository.setAuthType(AuthType.PhoneNumber)
    onAfterLogin()
}
