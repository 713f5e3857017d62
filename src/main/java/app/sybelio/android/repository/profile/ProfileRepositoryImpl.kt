/*
 * Implements UserRepository by asking authManager for the signed-in user's id on each call and
 * passing it to databaseManager for reads, observed flows and writes. The class keeps no state of
 * its own, so calls need no particular order. getCurrentUser also tags Crashlytics reports, and
 * setCustomActivityName reads the user before writing a merged map. hasRecentCheckIn is a local
 * time check that makes no remote call.
 */
package app.sybelio.android.repository.profile

import android.graphics.Bitmap

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User
import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.network.cloud.NetworkManager
import app.qrcode.QrCodeGenerator

import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Date

import kotlinx.coroutines.flow.Flow

internal class ProfileRepositoryImpl(
    private val authManager: AuthManager,
    private val networkManager: NetworkManager,
    private val databaseManager: RemoteDataSource,
    private val qrCodeManager: QrCodeGenerator,
) : UserRepository {

    /**
     * Each call re-fetches the user and refreshes the crash-report user id and displayName key.
     */
    override suspend fun getCurrentUser(): User {
        val user = databaseManager.fetchUser(authManager.getUserId())
        // Tag crash reports with the current user
        FirebaseCrashlytics.getInstance().setUserId(user.userNameId)
        FirebaseCrashlytics.getInstance().setCustomKey("displayName", user.displayName)
        return user
    }

    /**
     * The avatar URL string is encoded by qrCodeManager into a bitmap. The bitmap is that
     * encoding, not a downloaded image.
     */
    override suspend fun getAvatarBitmap(): Bitmap {
        return authManager.getUserId()
            .let { databaseManager.getAvatarUrl(it) }
            .let { qrCodeManager.encodeToBitmap(it) }
    }

    override suspend fun setAuthToken(token: String) {
        // The token is forwarded as the displayName argument.
        networkManager.setUserDisplayName(displayName = token)
    }

    override suspend fun getPreferences(): Flow<Preferences> {
        return authManager.getUserId()
            .let { databaseManager.observePreferences(it) }
    }

    /**
     * The flag is written through setAppearSuggestedFriends for the current id.
     */
    override suspend fun setPushEnabled(isEnabled: Boolean) {
        authManager.getUserId()
            .let { databaseManager.setAppearSuggestedFriends(it, isEnabled) }
    }

    override suspend fun setEmailEnabled(isEnable: Boolean) {
        authManager.getUserId()
            .let { databaseManager.setAppearUserSearch(it, isEnable) }
    }

    override suspend fun setUsername(username: String) {
        authManager.getUserId()
            .let { databaseManager.changeName(it, username) }
    }

    /**
     * Copies the stored names into a string-keyed map and then sets this type's label. For
     * example, stored {1:"Run"} with type id 2 and label "Swim" gives {"1":"Run","2":"Swim"}.
     */
    override suspend fun setCustomActivityName(activityType: ActivityType, controlLabel: String) {
        val currentUser = getCurrentUser()
        val names = HashMap<String, String?>()
        // A null map starts the merge empty. An existing entry for the same id is replaced by the
        // new label.
        currentUser.customActivityNames?.forEach { (id, name) ->
            names[id.toString()] = name
        }
        names[activityType.id.toString()] = controlLabel
        databaseManager.updateUser(currentUser, names)
    }

    override suspend fun getUserFlow(): Flow<User> {
        return authManager.getUserId()
            .let {
                val result = databaseManager.observeUser(it)
                result
            }
    }

    override suspend fun getSuggestions(): Flow<List<Suggestion>> {
        return authManager.getUserId()
            .let { databaseManager.observeSuggestions(it) }
    }

    override suspend fun refreshSuggestions() {
        authManager.getUserId()
            .let { databaseManager.skipUploadAvatar(it) }
    }

    override suspend fun applySuggestion(user: User, currentInteraction: SuggestionAction) {
        authManager.getUserId()
            .let { databaseManager.respondToSuggestion(it, user, currentInteraction) }
    }

    override suspend fun updateAvatar(uri: String?, currentAvatarSource: AvatarSource) {
        authManager.getUserId()
            .let { databaseManager.updateAvatar(it, uri, currentAvatarSource) }
    }

    override suspend fun checkIn(type: CheckInType) {
        authManager.getUserId()
            .let { databaseManager.setCheckInOptions(it, type) }
    }

    override suspend fun removeCheckIn(type: CheckInType) {
        authManager.getUserId()
            .let { databaseManager.setCheckInMapOptions(it, type) }
    }

    // True when the user's location timestamp is at most maxAgeSeconds old
    override fun hasRecentCheckIn(user: User, maxAgeSeconds: Long): Boolean {
        // With no location timestamp, the user counts as not recently checked in.
        val lastCheckIn = user.currentLocationTimestamp ?: return false
        val now = Timestamp(Date()).seconds
        // Compares whole seconds. For example, now 1000 and last 700 with a max of 300 gives 300
        // <= 300, which is true, while a max of 299 gives false. A future timestamp gives a
        // negative age and so returns true.
        return now - lastCheckIn.seconds <= maxAgeSeconds
    }
}
