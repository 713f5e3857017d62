package app.auth.phone

import app.sybelio.android.entity.AuthType
import app.sybelio.android.feature.auth.AuthViewModel
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.verify(code: String) {
    // Without a stored verification id there is nothing to verify, so this throws before any
    // network call.
    val id = verificationIdLD.value ?: throw IllegalArgumentException()

    withContext(Dispatchers.IO) {
        val locale = Locale.getDefault().language
        authService.signUp(id, code, locale)
    }

    // The auth type is recorded only after signUp returns without throwing.
    statsRepository.setAuthType(AuthType.PhoneNumber)
    onPhoneVerified()
}
