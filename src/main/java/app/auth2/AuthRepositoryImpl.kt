/*
 * Implements AuthService by handing identity work to AuthManager and per-user records to
 * RemoteDataSource, linked by the user id from authManager.getUserId(). hasVerifiedPhone chains
 * the signed-in, profile and active checks. refreshSession and signOut both drop messaging topics,
 * end the Snapchat session and clear the preferences store. refreshSession calls
 * authManager.signOut, while signOut calls authManager.deleteAccount. Database lookups run before
 * the auth teardown in each of them.
 */
package app.auth2

import app.preferences.PreferencesStore
import app.sybelio.android.entity.VerificationResult
import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.sybelio.android.model.cloud_messaging.action.TopicManager
import app.snapchat.SnapchatManager
import app.util.PhoneNumberFormatter
import com.google.firebase.auth.PhoneAuthCredential
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import org.koin.core.inject

class AuthRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource,
    private val cloudMessagingManager: TopicManager,
    private val snapchatManager: SnapchatManager
) : AuthService {

    /**
     * Koin resolves the store lazily on first access, and only the two teardown methods use it.
     */
    private val cache: PreferencesStore by inject()

    override suspend fun hasProfile(): Boolean {
        val userId = authManager.getUserId()
        return databaseManager.hasCheckedIn(userId)
    }

    override suspend fun isSignedIn(): Boolean {
        return authManager.isSignedIn()
    }

    /**
     * The checks short-circuit in order, so no database query runs for a signed-out user.
     */
    override suspend fun hasVerifiedPhone(): Boolean {
        if (!isSignedIn()) {
            return false
        }

        if (!hasProfile()) {
            return false
        }

        if (!isUserActive()) {
            return false
        }

        return true
    }

    override suspend fun isUserActive(): Boolean {
        val userId = authManager.getUserId()
        return databaseManager.isUserActive(userId)
    }

    /**
     * Builds the number with formatPhoneNumber, parses it with PhoneNumberFormatter.iso as the
     * default region, and passes the INTERNATIONAL-format string to verifyPhoneNumber. parse
     * throws NumberParseException on input it can't read.
     */
    override suspend fun verifyCode(region: String, phoneNo: String): VerificationResult {
        val countryCode = PhoneNumberFormatter.formatPhoneNumber(
            region,
            phoneNo
        )
        val parsedPhoneNo = PhoneNumberFormatter.phoneNumberUtil.parse(
            countryCode,
            PhoneNumberFormatter.iso
        )
        val formattedPhoneNo = PhoneNumberFormatter.phoneNumberUtil.format(
            parsedPhoneNo,
            PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
        )
        return authManager.verifyPhoneNumber(
            formattedPhoneNo
        )
    }

    override suspend fun signIn(emailId: String, code: String) {
        authManager.signInWithEmailLink(emailId, code)
    }

    override suspend fun sendVerificationCode(emailId: String) {
        authManager.sendSignInLink(emailId)
    }

    /**
     * Returns authManager.isSignInLink on the given string.
     */
    override fun isNumberValid(number: String): Boolean {
        return authManager.isSignInLink(number)
    }

    /**
     * Sign-in runs first so getUserId below returns the id that the displayImage write is keyed
     * by.
     */
    override suspend fun signUp(name: String, gender: String, displayImage: String) {
        authManager.signInWithPhoneCode(
            name,
            gender
        )
        val userId = authManager.getUserId()
        databaseManager.removeFriend(
            userId,
            displayImage
        )
    }

    override suspend fun refreshSession() {
        val userId = authManager.getUserId()

        // The topic name is "self_" plus the stored avatar URL, read while the session still
        // exists.
        val avatarUrl = databaseManager.getAvatarUrl(userId)
        cloudMessagingManager.unsubscribeFromTopic("self_$avatarUrl")

        val blockedIds = databaseManager.getBlockedUserIds(userId)
        cloudMessagingManager.unsubscribeFromTopics(blockedIds)

        authManager.signOut()
        snapchatManager.logout()
        cache.clear()
    }

    override suspend fun linkCredential(credential: PhoneAuthCredential, displayImage: String) {
        authManager.signInWithPhoneCredential(credential)
        val userId = authManager.getUserId()
        databaseManager.removeFriend(userId, displayImage)
    }

    override suspend fun signOut() {
        val userId = authManager.getUserId()

        val avatarUrl = databaseManager.getAvatarUrl(userId)
        // Both reads happen before deleteAccount, which may leave nothing to look up afterwards.
        val blockedIds = databaseManager.getBlockedUserIds(userId)

        authManager.deleteAccount()

        cloudMessagingManager.unsubscribeFromTopic("self_$avatarUrl")
        cloudMessagingManager.unsubscribeFromTopics(blockedIds)

        snapchatManager.logout()
        // The local preferences are cleared last, after every remote step has been awaited.
        cache.clear()
    }
}
