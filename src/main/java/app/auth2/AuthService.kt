/*
 * Declares suspending operations for email and password accounts, SMS code verification, phone
 * credential linking, sign-out, session refresh and account status checks; only the phone number
 * check is non-suspending.
 */
package app.auth2

import app.sybelio.android.entity.VerificationResult
import com.google.firebase.auth.PhoneAuthCredential
import org.koin.core.KoinComponent

interface AuthService: KoinComponent {

    suspend fun signUp(name: String, email: String, password: String)
    suspend fun signIn(email: String, password: String)
    suspend fun sendVerificationCode(phone: String)
    /**
     * Needs both the code the user typed and the verification id it was issued under, and reports
     * the outcome as a VerificationResult.
     */
    suspend fun verifyCode(smsCode: String, verificationId: String): VerificationResult
    suspend fun linkCredential(credential: PhoneAuthCredential, languageCode: String)
    suspend fun signOut()
    suspend fun refreshSession()
    suspend fun isSignedIn(): Boolean
    suspend fun isUserActive(): Boolean
    suspend fun hasProfile(): Boolean
    suspend fun hasVerifiedPhone(): Boolean

    fun isNumberValid(phoneNumber: String): Boolean
}
