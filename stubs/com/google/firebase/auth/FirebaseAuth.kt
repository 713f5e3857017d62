// Stand-in for Firebase Authentication (FirebaseAuth, FirebaseUser, PhoneAuthProvider, credentials, ActionCodeSettings):
// a plain local sign-in. No SMS or e-mail leaves the device; what the real service would send is kept instead:
// - phone: verifyPhoneNumber needs an E.164 number (+ and 7-15 digits; separators are ignored), makes a random 6-digit code per verification,
//   keeps it in PhoneAuthProvider.lastSentSmsCode and calls onCodeSent; signing in with a credential of another code
//   fails. The uid is the same for the same phone number.
// - e-mail link: sendSignInLinkToEmail keeps the link in FirebaseAuth.lastSentSignInLink; it signs in once, for that
//   e-mail only. The uid is the same for the same e-mail.
// - custom token: the token the getCustomAuthToken function stand-in makes; the uid is the one it was made for.
// delete() fails with FirebaseAuthRecentLoginRequiredException when the sign-in is older than five minutes.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class FirebaseAuth private constructor() {
    @Volatile var currentUser: FirebaseUser? = null
        internal set

    private val emailLinks = ConcurrentHashMap<String, String>()

    fun signInWithCustomToken(token: String): Task<AuthResult> =
        signIn(token.takeIf { it.startsWith(TOKEN_PREFIX) }?.removePrefix(TOKEN_PREFIX), null)

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        // Only phone credentials are accepted: any other AuthCredential throws at once from the
        // cast instead of giving a failed Task, as the real service would.
        val phone = (credential as PhoneAuthCredential).let { PhoneAuthProvider.verifications[it.verificationId]?.takeIf { v -> v.second == it.smsCode } }
        return signIn(phone?.let { uid("phone", it.first) }, phone?.first)
    }

    fun sendSignInLinkToEmail(email: String, actionCodeSettings: ActionCodeSettings): Task<Void> {
        val code = UUID.randomUUID().toString()
        emailLinks[code] = email
        lastSentSignInLink = "${actionCodeSettings.url}?mode=signIn&oobCode=$code"
        return Tasks.forResult(null)
    }

    fun isSignInWithEmailLink(link: String) = "mode=signIn" in link && "oobCode=" in link

    fun signInWithEmailLink(email: String, emailLink: String): Task<AuthResult> {
        val code = emailLink.substringAfter("oobCode=").substringBefore('&')
        val ok = emailLinks[code] == email && emailLinks.remove(code) != null
        return signIn(if (ok) uid("email", email) else null, email)
    }

    fun signOut() {
        currentUser = null
    }

    private fun signIn(uid: String?, identity: String?): Task<AuthResult> {
        // Fails with a plain FirebaseException, where the real service gives
        // FirebaseAuthInvalidCredentialsException for a wrong code or token.
        if (uid == null) return Tasks.forException(FirebaseException("The sign-in credential is invalid or has expired."))
        currentUser = FirebaseUser(uid, identity ?: uid)
        return Tasks.forResult(AuthResult())
    }

    private fun uid(kind: String, value: String) = UUID.nameUUIDFromBytes("$kind:$value".toByteArray()).toString().replace("-", "")

    companion object {
        private const val TOKEN_PREFIX = "custom-token:"
        private val instance = FirebaseAuth()

        /** The sign-in link the last sendSignInLinkToEmail would have mailed. */
        @JvmStatic var lastSentSignInLink: String? = null
            private set

        @JvmStatic fun getInstance() = instance

        internal fun customToken(uid: String) = TOKEN_PREFIX + uid
    }
}

/** [identity] is what the user signed in with: phone number, e-mail, or the uid of a custom token. */
class FirebaseUser internal constructor(val uid: String, internal val identity: String) {
    private val signedInAt = System.currentTimeMillis()

    fun delete(): Task<Void> {
        if (System.currentTimeMillis() - signedInAt > 5 * 60 * 1000) {
            return Tasks.forException(FirebaseAuthRecentLoginRequiredException("This operation requires a recent sign-in."))
        }
        val auth = FirebaseAuth.getInstance()
        // Nothing is removed beyond signing out, so signing in again with the same phone number or
        // e-mail gives the same uid back, unlike the real service, which deletes the account.
        if (auth.currentUser === this) auth.currentUser = null
        return Tasks.forResult(null)
    }
}

class AuthResult internal constructor()

abstract class AuthCredential internal constructor()

class PhoneAuthCredential internal constructor(internal val verificationId: String, internal val smsCode: String) : AuthCredential()

class FirebaseAuthRecentLoginRequiredException internal constructor(message: String) : FirebaseException(message)

class PhoneAuthProvider private constructor() {
    fun verifyPhoneNumber(
        phoneNumber: String,
        timeout: Long,
        unit: TimeUnit,
        executor: Executor,
        callbacks: OnVerificationStateChangedCallbacks
    ) {
        // Like the real service, separators (spaces, dashes, brackets) in a formatted number are ignored.
        val number = phoneNumber.replace(Regex("[\\s()-]"), "")
        if (!number.matches(Regex("\\+[1-9][0-9]{6,14}"))) {
            executor.execute { callbacks.onVerificationFailed(FirebaseException("The format of the phone number is incorrect.")) }
            return
        }
        // timeout and unit are ignored and onVerificationCompleted is never called, so there is no
        // automatic code retrieval as with the real provider.
        val verificationId = UUID.randomUUID().toString()
        val code = "%06d".format((0 until 1_000_000).random())
        verifications[verificationId] = number to code
        lastSentSmsCode = code
        executor.execute { callbacks.onCodeSent(verificationId, ForceResendingToken()) }
    }

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(exception: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor()

    companion object {
        private val instance = PhoneAuthProvider()

        /** verification id -> (phone number, code sent) */
        internal val verifications = ConcurrentHashMap<String, Pair<String, String>>()

        /** The code the last verifyPhoneNumber would have sent by SMS. */
        @JvmStatic var lastSentSmsCode: String? = null
            private set

        @JvmStatic fun getInstance() = instance

        @JvmStatic fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)
    }
}

class ActionCodeSettings private constructor(internal val url: String) {
    class Builder internal constructor() {
        private var url = ""
        fun setUrl(url: String) = apply { this.url = url }
        /**
         * These three settings are ignored; only the URL reaches the link.
         */
        fun setHandleCodeInApp(status: Boolean) = this
        fun setIOSBundleId(iOSBundleId: String) = this
        fun setAndroidPackageName(androidPackageName: String, installIfNotAvailable: Boolean, minimumVersion: String?) = this
        fun build() = ActionCodeSettings(url)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}
