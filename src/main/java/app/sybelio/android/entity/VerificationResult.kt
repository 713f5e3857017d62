/*
 * Holds either a Firebase PhoneAuthCredential or a verification code string, as two sealed cases.
 */
package app.sybelio.android.entity

import com.google.firebase.auth.PhoneAuthCredential

sealed class VerificationResult {
    data class VerificationCredential(val authCredential: PhoneAuthCredential) : VerificationResult()
    data class VerificationCode(val verificationCode: String) : VerificationResult()
}
