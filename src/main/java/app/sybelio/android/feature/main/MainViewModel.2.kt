package app.sybelio.android.feature.main

import app.dopamine.android.R
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.stage.Page
import app.chat.ChatRepository
import app.sybelio.android.repository.checkin.CheckInRepository
import app.friend.repository.FriendRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.repository.resource.ResourceRepository
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * ViewModel for the main screen.
 *
 * This ViewModel is responsible for managing the state and logic of the main screen.
 */
class MainViewModel(
    private val profileRepository: ProfileRepository,
    private val checkInRepository: CheckInRepository,
    private val resourceRepository: ResourceRepository,
    private val friendRepository: FriendRepository,
    private val notificationRepository: NotificationRepository,
    private val chatRepository: ChatRepository
) : BaseViewModel() {


    private suspend fun fetchPublicCheckIn(bounds: LatLng?, zoom: Precision?) {
        if (zoom == null) return
        // A repeat of the last bounds, or a zoom equal to the stored precision, is skipped; so a
        // pan that keeps the same precision does not refetch.
        if (bounds == null || lastLatLng == bounds || precision == zoom) return
        // Both values are stored before the delay so that a later call can see them and cancel
        // this one at the recheck.
        lastLatLng = bounds
        precision = zoom

        // Debounce map movement
        delay(350)
        // Another call may have replaced the stored bounds or zoom during the 350 ms wait, so this
        // one yields to the newer request and nothing stale is fetched.
        if (lastLatLng != bounds || precision != zoom) return

        val validityMillis = configRepository.getTokenExpiryMillis()
        // One timestamp is taken for the whole batch, so every user's recent-photo flag is judged
        // against the same instant and validity window.
        val now = Timestamp.now()

        val fetched = withContext(Dispatchers.IO) { checkInRepository.fetchPublicCheckIns(bounds, zoom) }
            .map { user ->
                user.copy(
                    activityType = user.findCurrentActivityType(),
                    isRecentPhotoCheckIn = user.isRecentPhotoCheckIn(now, validityMillis)
                )
            }

        val markers = resourceRepository.createMarkers(
            items = fetched,
            settings = MapMarkerSettings(
                alpha = 0.70f,
                imageSize = context.getDimenPx(R.dimen.map_public_checkin_marker_size),
                focusedBigImageSize = context.getDimenPx(R.dimen.map_public_checkin_marker_big_image),
                focusedSmallImageSize = context.getDimenPx(R.dimen.map_public_checkin_marker_small_image),
            )
        )
        // postValue is used because this suspend function may resume off the main thread.
        publicCheckIns.postValue(markers)
    }


    private suspend fun handleCustomReply(
        userId: String,
        isBlock: Boolean,
        user: String,
        positiveTitle: String
    ) {
        val friend = withContext(Dispatchers.IO) { friendRepository.getUser(userId) }
        if (isBlock) removeFriend(friend = friend) else {
            // The cached current user is used when present; the profile is fetched only when it is
            // null.
            val currentUser = currentUser.value ?: withContext(Dispatchers.IO) { profileRepository.getCurrentUser() }
            val chatId = withContext(Dispatchers.IO) { chatRepository.fetchChatId(currentUser.id, friend.id) }
            // No reply prompt is shown when the chat with this friend is already open on screen.
            if (page.value == Page.Chat && selectedChatUser.value?.second == chatId) return
            val pair = withContext(Dispatchers.IO) { "$user $positiveTitle" to friend }
            replyUserPair.value = pair
        }
    }


    private suspend fun friendRequestAcceptedPush(
        potentialFriendNameId: String,
        accepted: Boolean
    ): Boolean {
        // The request is handled before the push is built, so a failure here means no notification
        // is sent.
        friendRepository.handleFriendRequest(potentialFriendNameId, accept = accepted)
        val currentUser = profileRepository.getCurrentUser()
        // Prepare push data
        val title = configRepository.getFormattedText(
            text = "friend_request_accepted_push_title",
            replacements = arrayOf(
                Pair("[username]", currentUser.displayName)
            )
        )
        val body = configRepository.getFormattedText(
            text = "friend_request_accepted_push_message",
            replacements = arrayOf(
                Pair("[username]", currentUser.displayName)
            )
        )

        val data = buildMap {
            // The topic is derived from the other user's id, so the push goes to that user's own
            // channel.
            put("topic", "self_${potentialFriendNameId}")
            put("title", title)
            put("body", body)
            put("senderUserNameId", currentUser.userNameId) // Unique identifier for the sender
            put("senderDisplayName", currentUser.displayName) // Display name of the sender
        }

        notificationRepository.sendDataPush(data = data)

        // Returns the input decision unchanged; it does not report whether the push was delivered.
        return accepted
    }
}
