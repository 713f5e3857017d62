/*
 * Declares the sign-in operations the app relies on: phone code or credential, custom token and
 * email link. It also declares queries for signed-in state and user id, account deletion and
 * sign-out. Extending KoinComponent lets implementations use Koin lookups.
 */
package app.auth

import app.sybelio.android.entity.VerificationResult
import com.google.firebase.auth.PhoneAuthCredential
import org.koin.core.KoinComponent

interface AuthManager : KoinComponent {
    suspend fun signInWithPhoneCode(
        verificationCode: String,
        userCode: String
    )

    suspend fun signInWithCustomToken(token: String)
    suspend fun isSignedIn(): Boolean
    suspend fun verifyPhoneNumber(phoneNumber: String): VerificationResult
    suspend fun sendSignInLink(email: String)

    suspend fun signInWithPhoneCredential(
        authCredential: PhoneAuthCredential
    )

    suspend fun signInWithEmailLink(
        email: String,
        link: String
    )

    suspend fun getUserId(): String

    suspend fun deleteAccount()

    fun isSignInLink(emailLink: String?): Boolean

    suspend fun signOut()
}
