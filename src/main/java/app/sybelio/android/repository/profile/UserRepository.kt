/*
 * Declares the current user's profile operations: observing the user, preferences and suggestions
 * as flows, and changing the avatar, custom activity names, notification settings, auth token,
 * username and check-ins.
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
import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent

interface UserRepository : KoinComponent {

    /**
     * Returns a non-null user, while the flow below may emit null.
     */
    suspend fun getCurrentUser(): User
    suspend fun getUserFlow(): Flow<User?>
    suspend fun getPreferences(): Flow<Preferences?>
    suspend fun updateAvatar(url: String?, source: AvatarSource)
    suspend fun setCustomActivityName(type: ActivityType, displayName: String)
    suspend fun getAvatarBitmap(): Bitmap?
    suspend fun checkIn(type: CheckInType)
    suspend fun applySuggestion(user: User, suggestion: SuggestionAction)
    suspend fun setPushEnabled(enabled: Boolean)
    suspend fun setEmailEnabled(enabled: Boolean)
    suspend fun setAuthToken(token: String)
    suspend fun setUsername(username: String)
    suspend fun refreshSuggestions()
    /**
     * Both the list and each suggestion in it may be null.
     */
    suspend fun getSuggestions(): Flow<List<Suggestion?>?>
    suspend fun removeCheckIn(type: CheckInType)
    /**
     * This is the only non-suspend member, so callers can use it outside a coroutine, working from
     * the given user and interval.
     */
    fun hasRecentCheckIn(user: User, interval: Long): Boolean
}
