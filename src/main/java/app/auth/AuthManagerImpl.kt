/*
 * Implements AuthManager on the default Firebase Auth instance, turning each Task-based call into
 * a suspend call with await, so failures reach the caller as exceptions. Phone verification
 * reports through callbacks instead of a Task, so verifyPhoneNumber suspends a cancellable
 * coroutine and hands its continuation to PhoneVerificationCallbacks. That continuation is resumed
 * with either an instant credential or a verification id. The verification id is later passed with
 * the user's typed code to signInWithPhoneCode. An emailed link from sendSignInLink is checked
 * with isSignInLink and redeemed with signInWithEmailLink. No state is kept here; the signed-in
 * user lives in Firebase Auth.
 */
package app.auth

import app.sybelio.android.entity.VerificationResult
import app.sybelio.android.entity.exception.ReAuthorizationRequiredException
import app.sybelio.android.entity.exception.UserNotAuthorizedException
import kotlinx.coroutines.tasks.await
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.FirebaseException
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AuthManagerImpl : AuthManager {
    override suspend fun signInWithCustomToken(token: String) {
        Firebase.auth.signInWithCustomToken(token).await()
    }

    override suspend fun isSignedIn(): Boolean {
        return Firebase.auth.currentUser != null
    }

    override suspend fun verifyPhoneNumber(phoneNumber: String): VerificationResult {
        // The call stays suspended until one of the callbacks resumes cont, or until the caller is
        // cancelled.
        return suspendCancellableCoroutine { cont ->
            val callbacks = PhoneVerificationCallbacks(cont)
            // The SMS auto-retrieval timeout is 60 seconds, and the callbacks run on the main
            // thread.
            PhoneAuthProvider.getInstance()
                .verifyPhoneNumber(
                    phoneNumber,
                    60,
                    TimeUnit.SECONDS,
                    TaskExecutors.MAIN_THREAD,
                    callbacks
                )
        }
    }

    override suspend fun sendSignInLink(email: String) {
        // handleCodeInApp makes the link open in the app, where isSignInLink and
        // signInWithEmailLink finish the sign-in; true asks for the Android app to be installed if
        // it is missing.
        val actionCodeSettings = ActionCodeSettings.newBuilder()
            .setUrl("https://auth.example/")
            .setHandleCodeInApp(true)
            .setIOSBundleId("com.example.ios")
            .setAndroidPackageName("com.example.android", true, null)
            .build()
        Firebase.auth.sendSignInLinkToEmail(email, actionCodeSettings).await()
    }

    override suspend fun signInWithPhoneCredential(authCredential: PhoneAuthCredential) {
        Firebase.auth.signInWithCredential(authCredential).await()
    }

    override suspend fun signInWithPhoneCode(verificationCode: String, userCode: String) {
        val authCredential = PhoneAuthProvider.getCredential(verificationCode, userCode)
        Firebase.auth
            .signInWithCredential(authCredential)
            .await()
    }

    override suspend fun signInWithEmailLink(
        email: String,
        link: String
    ) {
        Firebase.auth.signInWithEmailLink(email, link).await()
    }

    override suspend fun getUserId(): String {
        // When nobody is signed in, this throws UserNotAuthorizedException instead of returning an
        // empty id.
        return Firebase.auth.currentUser?.uid
            ?: throw UserNotAuthorizedException("User not authorized")
    }

    override suspend fun deleteAccount() {
        // With no signed-in user there is nothing to delete, and the call returns without error.
        val firebaseUser = Firebase.auth.currentUser ?: return
        try {
            firebaseUser.delete().await()
        } catch (exception: FirebaseAuthRecentLoginRequiredException) {
            throw ReAuthorizationRequiredException
        }
    }

    override fun isSignInLink(emailLink: String?): Boolean {
        // Null or empty input returns false without calling Firebase.
        if (emailLink.isNullOrEmpty()) return false
        return Firebase.auth.isSignInWithEmailLink(emailLink)
    }

    override suspend fun signOut() {
        Firebase.auth.signOut()
    }

    /**
     * Adapts Firebase's phone verification callbacks to one suspended verifyPhoneNumber call.
     */
    class PhoneVerificationCallbacks(
        private val cont: CancellableContinuation<VerificationResult>
    ) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        override fun onVerificationCompleted(
            authCredential: PhoneAuthCredential
        ) {
            // The isActive check keeps a second callback, such as auto-completion arriving after
            // onCodeSent, from resuming the continuation again, which would throw.
            if (cont.isActive) {
                cont.resume(VerificationResult.VerificationCredential(authCredential))
            }
        }

        override fun onVerificationFailed(
            exception: FirebaseException
        ) {
            if (cont.isActive) {
                cont.resumeWithException(exception)
            }
        }

        override fun onCodeSent(
            verificationId: String,
            resendToken: PhoneAuthProvider.ForceResendingToken
        ) {
            if (cont.isActive) {
                cont.resume(VerificationResult.VerificationCode(verificationId))
            }
        }
    }
}
