/*
 * Declares the operations the app uses to read and write user, friend, block, location, check-in,
 * suggestion, chat and preference data. Every member is a suspend function, so each call must run
 * inside a coroutine. Some methods are one-shot calls that return a value or nothing, and others
 * return a Flow that callers collect for ongoing updates. Callers and implementations share
 * Firebase's Timestamp for times and Google Maps' LatLng for positions.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.Message
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent

/**
 * Extending KoinComponent lets implementations resolve their own dependencies through Koin's get
 * or inject.
 */
interface RemoteDataSource : KoinComponent {
    /**
     * avatarUrl is nullable, so an update can be sent without a URL while still recording the
     * AvatarSource.
     */
    suspend fun updateAvatar(userId: String, avatarUrl: String?, source: AvatarSource)
    suspend fun getAvatarUrl(userId: String): String
    suspend fun updateLastSeen(userId: String, sessionId: String, timestamp: Timestamp)
    suspend fun fetchUser(userId: String): User
    suspend fun updateUser(user: User, update: Map<String, Any?>)
    /**
     * Even the observe methods are suspend, so a caller needs a coroutine just to obtain the Flow,
     * and again to collect it.
     */
    suspend fun observeUser(userId: String): Flow<User>
    suspend fun observeCurrentLocation(userId: String): Flow<LocationHistory>
    suspend fun observeNearbyUsers(userId: String): Flow<List<User>>
    suspend fun createCheckIn(
        userId: String,
        activityType: ActivityType,
        checkInType: CheckInType,
        location: LatLng,
        title: String,
        description: String,
        address: String,
        city: String,
        country: String,
        region: String,
        postalCode: String,
        iconUrl: String,
    )

    suspend fun saveUser(user: User)
    suspend fun saveLocation(user: User, location: LocationHistory)
    /**
     * Returns a finished list, and toDate may be null. In contrast, getLocationHistoryAfter
     * returns a Flow of lists, and observeLocationHistory emits single entries.
     */
    suspend fun getLocationHistory(userId: String, limit: Long, toDate: Timestamp?): List<LocationHistory>
    suspend fun getLocationHistoryAfter(userId: String, fromDate: Timestamp): Flow<List<LocationHistory>>
    suspend fun getUser(userId: String): User
    suspend fun observeSuggestions(userId: String): Flow<List<Suggestion>>
    suspend fun respondToSuggestion(userId: String, suggestedUser: User, action: SuggestionAction)
    /**
     * chatId is nullable, so this can be called for a friend before any chat id is known.
     */
    suspend fun updateUserDetails(content: String, userId: String, friendId: String, chatId: String?)
    /**
     * Only snapchatBitmoji may be null, and every other profile field must be passed as a String.
     */
    suspend fun updateUserProfile(id: String, external: String, snapchatName: String, snapchatBitmoji: String?, name: String)

    suspend fun getFriends(userId: String): List<User>
    suspend fun observeFriends(userId: String): Flow<List<User>>
    suspend fun getBlockedUserIds(userId: String): List<String>
    suspend fun observeBlockedUsers(userId: String): Flow<List<User>>
    suspend fun getUsersByIds(userIds: List<String>): List<User>
    suspend fun addFriend(userId: String, friendId: String)
    suspend fun removeFriend(userId: String, friendId: String)

    suspend fun changeName(userId: String, newDisplayName: String)

    // Chat-related methods
    suspend fun createChat(userId: String, friendId: String): Chat
    /**
     * createChat always returns a Chat, but this lookup may return null, so callers must handle a
     * missing chat.
     */
    suspend fun getChat(userId: String, chatId: String): Chat?
    suspend fun observeChatMetadata(userId: String): Flow<List<ChatMetadata>>
    /**
     * The Flow's element type is nullable, so collectors must handle null emissions as well as
     * messages.
     */
    suspend fun observeLastMessage(chatId: String): Flow<Message?>
    suspend fun getMessagesSince(chatId: String, limit: Long, toDate: Timestamp?): List<Message>
    /**
     * NewMessageEvent is not imported, so it resolves from this same package.
     */
    suspend fun subscribeOnNewMessages(chatId: String): Flow<NewMessageEvent>
    suspend fun updateChatName(chatId: String, newChatName: String)

    suspend fun observeCheckInStatistics(userId: String): Flow<CheckInStatistics>
    suspend fun observePreferences(userId: String): Flow<Preferences>
    suspend fun setAppearSuggestedFriends(userId: String, enabled: Boolean)
    /**
     * Emits one item at a time, unlike the list returned by getLocationHistory.
     */
    suspend fun observeLocationHistory(userId: String): Flow<LocationHistory>

    suspend fun skipUploadAvatar(userId: String)

    suspend fun isUserActive(userId: String): Boolean
    suspend fun hasCheckedIn(userId: String): Boolean
    /**
     * Takes the same argument types as setCheckInOptions, so check which of the two a call site
     * needs.
     */
    suspend fun setCheckInMapOptions(userId: String, newType: CheckInType)
    suspend fun setCheckInOptions(userId: String, newCheckInType: CheckInType)

    /**
     * The flag is named isOnline even though the method sets user-search visibility, so check call
     * sites for what they pass.
     */
    suspend fun setAppearUserSearch(userId: String, isOnline: Boolean)
}
