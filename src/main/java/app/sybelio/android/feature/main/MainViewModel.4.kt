package app.sybelio.android.feature.main

import app.sybelio.android.feature.main.clicks.*
import android.graphics.Color
import android.location.Location
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.dopamine.android.R
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.date.relativeTime
import app.sybelio.android.core.ext.formatWithLocale
import app.sybelio.android.core.ext.getCompatColor
import app.sybelio.android.core.ext.isAppInstalled
import app.sybelio.android.core.ext.toLatLng
import app.util.SortComparators
import app.sybelio.android.core.util.buildActivityText
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.ActivityTypeStatistics
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.PhotoSettings
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.entity.stage.Page
import app.auth2.AuthService
import app.chat.ChatRepository
import app.repository.checkin.CheckInRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import app.friend.repository.FriendRepository
import app.repository.location.LocationRepository
import app.repository.location_history.LocationHistoryRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.UserRepository
import app.repository.resource.ResourceRepository
import app.repository.settings.SettingsRepository
import app.repository.statistics.StatisticsRepository
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import java.util.Timer
import kotlin.concurrent.fixedRateTimer

class MainViewModel(
    private val authRepository: AuthService,
    private val locationRepository: LocationRepository,
    private val notificationRepository: NotificationRepository,
    private val chatRepository: ChatRepository,
    private val dynamicLinkRepository: DynamicLinkRepository,
    private val friendRepository: FriendRepository,
    private val resourceRepository: ResourceRepository,
    private val checkInRepository: CheckInRepository,
    private val settingsRepository: SettingsRepository,
    private val profileRepository: UserRepository,
    private val statisticsRepository: StatisticsRepository,
    private val locationHistoryRepository: LocationHistoryRepository
) : BaseViewModel() {

    internal val checkInOption = MutableLiveData<CheckInType>()
    internal val lastCheckInType = MutableLiveData<CheckInType>()
    internal val mapMarkers = MutableLiveData<List<MapMarker>>()
    internal val location = MutableLiveData<LatLng>()
    internal val title = MutableLiveData<String>()
    internal val page = MutableLiveData<Page>()
    internal val snapchatCaption = MutableLiveData<String>()
    internal val whatsAppCaption = MutableLiveData<String>()
    internal val friendUser = MutableLiveData<User>()
    internal val blockedUser = MutableLiveData<User>()
    internal val removedUser = MutableLiveData<User>()
    internal val inviteLink = MutableLiveData<InviteLink?>()
    internal val isLoadingPrefs = MutableLiveData<Boolean>()
    internal val isInviteEnabled = MutableLiveData<Boolean>()
    internal val listItems: MutableLiveData<List<y.g.a.l>> = MutableLiveData()
    internal val isRefreshing = MutableLiveData<Boolean>()
    internal val refreshResult = MutableLiveData<Unit>()
    internal val snapchatSettings = MutableLiveData<ForceInviteSettings.Snapchat?>()
    internal val nonSnapchatSettings = MutableLiveData<ForceInviteSettings.NonSnapchat?>()
    internal val nearbyMarkers = MutableLiveData<List<MapMarker>>()
    internal val isLoadingRequests = MutableLiveData<Boolean>()
    internal val pendingFriend = MutableLiveData<Pair<String, User>?>()
    internal val newFriendUser = MutableLiveData<User>()
    internal val unreadChatCount = MutableLiveData<Int>()
    internal val statistics = MutableLiveData<List<StatisticItem>?>()
    internal val friendStatistics = MutableLiveData<List<StatisticItem>?>()
    internal val pendingDialog = MutableLiveData<Pair<String, String>?>()
    internal val shareCaption = MutableLiveData<String>()
    internal val messageText = MutableLiveData<String>()
    internal val activityType = MutableLiveData<ActivityType?>()
    internal val userPreviewPair = MutableLiveData<Pair<User, PublicPreview>?>()
    internal val buddiesItems: MutableLiveData<List<y.g.a.l>> = MutableLiveData()
    internal val activityTypeItems = MutableLiveData<List<y.g.a.l>?>()
    internal val activityTypeDataItems = MutableLiveData<List<ActivityTypeItem.Data>?>()
    internal val friendCount = MutableLiveData<Int>()
    internal val locationPair = MutableLiveData<Pair<LatLng?, LatLng>?>()
    internal val friends: MutableList<User> = mutableListOf()
    internal val seenFriendIds: MutableList<String> = mutableListOf()
    internal val pendingRequestIds: MutableList<String> = mutableListOf()
    internal val friendRequests: MutableList<User> = mutableListOf()
    internal val sentFriendRequests: MutableList<User> = mutableListOf()
    internal val suggestions: MutableList<Suggestion> = mutableListOf()
    internal val nearbyUsers: MutableList<User> = mutableListOf()
    internal val friendNames: MutableList<String> = mutableListOf()

    private val suggestedFriends = MutableLiveData<List<FriendItem>>()
    private val photoSettings: PhotoSettings by lazy { getProfileRepository().getPhotoSettings() }

    internal val activityStatistics = MutableLiveData<ActivityTypeStatistics?>()
    private val viewedUser = MutableLiveData<User?>()
    private val selectedMarker = MutableLiveData<MapMarker?>()
    private val selectedChatUser = MutableLiveData<Pair<User, String>?>()
    internal val chatMetadata: MutableList<ChatMetadata> = mutableListOf()
    private val selectedUser = MutableLiveData<User?>()
    private val selectedFriend = MutableLiveData<User>()
    internal val selectedSocialItem = MutableLiveData<SocialMediaItem?>()
    private val userLiveData = MutableLiveData<User?>()
    internal val previewUser = MutableLiveData<User?>()
    internal val userLD = MutableLiveData<User?>()
    internal val logoutResult = MutableLiveData<Unit>()

    private var preferences: Preferences? = null
    private var photoFile: File? = null
    private var precision: Precision? = null
    private var cachedUserId: Long? = null
    private var timer: Timer? = null
    private var refreshJob: Job? = null
    private var isLoading2: Boolean = false
    private var lastLocation: LatLng? = null

    init {
        // Both check-in options start as Undefined, so observers never receive a null value.
        checkInOption.value = CheckInType.Undefined
        lastCheckInType.value = CheckInType.Undefined

        // These two subscriptions run on IO. The click subscriptions below run on the view model's
        // default dispatcher.
        launch(Dispatchers.IO) { subscribeOnUpdatesBlock() }
        launch(Dispatchers.IO) { subscribeNotificationsTask() }
        launch { subscribeOnClicks() }
        launch { subscribeOnClicksCoroutine() }
        launch { subscribeOnClicksLambda() }
        launch { subscribeOnClicksCoroutine2() }
        launch { subscribeOnClicksContinuation() }
        launch { subscribeOnClicksCoroutine3() }
        launch { subscribeOnClicksContinuation2() }
        launch { subscribeOnClicksCoroutine5() }
        launch { subscribeOnClicksCoroutine4() }
        launch { clicksSubscriptionContinuation() }
        launch { subscribeOnClicks2() }
        launch { subscribeOnClicksCollector() }
        launch { mainViewModelSubscribeOnClicks() }
        launch { clicksSubscriber() }
        launch { logFriendsCountTask() }
        launch { forceInviteChecker() }
    }

    override fun onError(exception: Throwable): Job {
        // Resets the loading flag before the base error handling runs, so a failed load does not
        // leave it set.
        isLoading2 = false
        return super.onError(exception)
    }

    internal fun onStartCheckIn(
        activityType: ActivityType,
        checkInType: CheckInType,
        caption: String? = null
    ) = launch {
        checkIn(activityType, checkInType, caption)
    }

    internal fun getShareCaption(activityType: ActivityType): String {
        // The text is built for the device's default language, and userLD may still be null here.
        val text = buildActivityText(userLD.value, Locale.getDefault().language, activityType)
        return text
    }

    internal fun updateLocation(precision: Precision?, position: LatLng?) = launch(Dispatchers.IO) {
        updateLocationTask(precision, position)
    }

    internal fun checkInWithType(checkInType: CheckInType) = launch {
        setCheckInOption(checkInType)
    }

    internal fun writeMessage(title: String, body: String, friendUserNameId: String, open: Boolean) = launch {
        sendNotification(friendUserNameId, open, title, body)
    }

    internal fun onActionFriendRequest(potentialFriendNameId: String, isAccepted: Boolean) = launch {
        respondToFriendRequest(potentialFriendNameId, isAccepted)
    }

    internal fun logout() = launch {
        showLoading()
        // hideLoading runs in finally, so the indicator is cleared on failure too. logoutResult is
        // set only when refreshSession returns.
        val result = try {
            withContext(Dispatchers.IO) { authRepository.refreshSession() }
        } finally {
            hideLoading()
        }
        logoutResult.value = result
    }

    internal fun removeFriend(friend: User) = launch {
        removeFriendTask(friend)
    }

    internal fun refreshBuddies() = launch(Dispatchers.Main) {
        // The list is built on the IO dispatcher and assigned to the LiveData back on Main.
        buddiesItems.value = withContext(Dispatchers.IO) {
            refreshFriendData()
            val list = mutableListOf<y.g.a.l>()

            if (friendRequests.isNotEmpty()) {
                val formattedFriendReqTitle = getProfileRepository().formatWithLocale("open_friend_requests")
                val headerFriendRequest = SubtitleItem(formattedFriendReqTitle)
                val open = friendRequests.map(FriendItem::OpenRequest)
                list += headerFriendRequest
                list += open
            }
            val timeoutInSeconds = getProfileRepository().getPhotoCheckinTimeout()
            val now = Timestamp.now()
            val nowDate = now.toDate()
            val virtualUser = userLD.value
            // The friends section is built only when there is a signed-in user or at least one
            // friend.
            if (virtualUser != null || friends.isNotEmpty()) {

                // The "your friends" header is needed only to separate friends from the open
                // requests listed above it.
                if (friendRequests.isNotEmpty()) {
                    val formattedMyFriendsTitle = getProfileRepository().formatWithLocale("your_friends")
                    val myFriendsTitle = SubtitleItem(formattedMyFriendsTitle)
                    list += myFriendsTitle
                }
                // The signed-in user is listed together with the friends
                val allFriends = mutableListOf<User>().apply { addAll(friends) }
                if (virtualUser != null) {
                    allFriends.add(virtualUser)
                }
                list += allFriends.map { user ->
                    val distance = distanceToUser(user)
                    val isRecent = isRecentPhotoCheckIn(user, now, timeoutInSeconds)
                    val lastPhotoCheckinTimestampSeconds = user.lastPhotoCheckinTimestamp?.seconds ?: 0L
                    // A friend counts as seen when their last photo check-in is not newer than the
                    // stored seen timestamp. Both sides default to 0, so a friend with no photo
                    // check-in and no stored entry is seen (0 <= 0).
                    val seen = lastPhotoCheckinTimestampSeconds <=
                        lastSeenPhotoCheckinTimestampSeconds(preferences, user.id)
                    val isNearby = profileRepository.canShowLocation(user, getCachedUserId())
                    val newUser = user.copy(
                        seen = seen,
                        isRecent = isRecent,
                        isNearby = isNearby,
                        distance = distance,
                        lastSeenText = user.currentLocationTimestamp?.relativeTime(
                            nowDate,
                            getProfileRepository().formatWithLocale("a_moment_ago"),
                            getProfileRepository().formatWithLocale("date_today"),
                            getProfileRepository().formatWithLocale("date_yesterday")
                        )
                    )
                    FriendItem.Friend(newUser)
                }.sortedWith(SortComparators.friendComparator)
            }
            suggestedFriends.value?.let { suggestedFriends ->
                if (suggestedFriends.isNotEmpty()) {
                    val suggestionsTitle = SubtitleItem(
                        getProfileRepository().formatWithLocale("suggested_friends_title")
                    )
                    list += suggestionsTitle
                    list += suggestedFriends
                }
            }

            if (sentFriendRequests.isNotEmpty()) {
                list += SubtitleItem(
                    getProfileRepository().formatWithLocale("sent_friend_requests")
                )
                list += sentFriendRequests.map(FriendItem::SentRequest)
            }
            // Only Friend rows get an activity type. It stays null until activityTypeItems has
            // been loaded.
            list.filterIsInstance<FriendItem.Friend>().forEach {
                it.user.activityType = findCurrentActivityType(it.user)
            }
            // The onboarding text and the invite button are always appended, even when every other
            // section is empty.
            list += DescriptionItem(
                getProfileRepository().formatWithLocale("friend_checkin_onboarding")
            )

            list += ActionItem.AddFriend(
                getProfileRepository().formatWithLocale("friendlist_invite_friends_button"),
                getCompatColor(getApplication(), R.color.colorBlue),
                Color.WHITE
            )

            // The Snapchat button needs both the app installed and a current drink on the
            // signed-in user.
            if (isAppInstalled(getApplication(), "com.dorberel.android") && virtualUser?.currentDrinkId != null) {
                list += ActionItem.ShareToSnapchat(
                    getProfileRepository().formatWithLocale("share_snapchat"),
                    getCompatColor(getApplication(), R.color.colorBtnYellow),
                    Color.BLACK
                )
            }
            list
        }
        refreshFriendsMarkers()
        refreshLocationHistory()
    }

    private fun refreshFriendData() = launch {
        loadFriendData()
    }

    private fun findCurrentActivityType(user: User): ActivityType? {
        // Returns null when the activity type list is not loaded yet, or when no entry matches the
        // user's current drink id.
        return (activityTypeItems.value ?: return null)
            .filterIsInstance<ActivityTypeItem.Data>()
            .firstOrNull { it.activityType.id == user.currentDrinkId }
            ?.activityType
    }

    internal fun updateUnreadChatCount() {
        // Counts only chats that have unread badges and belong to a current friend. postValue lets
        // this run from any thread.
        val count = chatMetadata
            .filter { it.badgeCount > 0 }.filter { metadata ->
                friends.find { it.id == metadata.friendId } != null
            }.count()
        unreadChatCount.postValue(count)
    }

    private fun refreshFriendsMarkers() = launch(Dispatchers.Main) {
        // Cleared first so each refresh replaces the nearby list instead of appending to it.
        nearbyUsers.clear()
        nearbyUsers.addAll(locationRepository
            .getNearbyUsers(location.value, register = true, nearby = true, cachedUserId))
        val markers = mutableListOf<MapMarker>()

        friends.forEach {
            if (it.canShowInMap) {
                markers += FriendMarker(it)
            }
        }
        nearbyUsers.forEach { user ->
            if (user !in friends && user.canShowInMap) {
                markers += FriendMarker(user)
            }
        }
        mapMarkers.value = markers
        // Statistics are refreshed only after the markers have been published.
        refreshStatistics()
    }

    private fun distanceToUser(friend: User): Float? {
        val nearby = profileRepository.canShowLocation(friend, getCachedUserId())
        // Returns null when this friend's location may not be shown, and 0f when either position
        // is unknown. A zero distance can therefore also mean "unknown".
        return if (nearby) {
            val first = location.value
            val second = friend.currentLocation?.toLatLng()
            if (second != null && first != null) {
                // distanceBetween writes the metres into the first slot of the array, so one
                // element is enough.
                FloatArray(1).also {
                    Location.distanceBetween(first.latitude, first.longitude, second.latitude, second.longitude, it)
                }.first()
            } else 0f
        } else null
    }

    private fun refreshStatistics() = launch(Dispatchers.Main) {
        with(statisticsRepository.getStatistics()) {
            statistics.value = myProfileItems
            friendStatistics.value = friendProfileItems
        }
    }

    internal fun onSuggestionAction(user: User, action: SuggestionAction) = launch(Dispatchers.IO) {
        handleSuggestionAction(action, user)
    }

    private fun isRecentPhotoCheckIn(user: User, now: Timestamp, timeoutInSeconds: Long) =
        user.lastPhotoCheckinTimestamp?.let {
            // A photo check-in is recent while now is before its time plus the timeout. For a
            // check-in at 1000 s with a 600 s timeout, now = 1599 is recent and now = 1600 is not.
            // A null timestamp is never recent.
            now.seconds < it.seconds + timeoutInSeconds
        } == true

    private fun lastSeenPhotoCheckinTimestampSeconds(
        preferences: Preferences?,
        friendId: String
    ) = preferences?.seenPhotos?.get(friendId) ?: 0L

    private fun refreshLocationHistory() = launch(Dispatchers.Main) {
        with(locationHistoryRepository) {
            fetchLocations(cachedUserId.toString())
            val otherLat = getLastOtherLocation()?.latitude
            val otherLng = getLastOtherLocation()?.longitude
            val ownLat = getLastOwnLocation()?.latitude
            val ownLng = getLastOwnLocation()?.longitude
            if (otherLat != null && otherLng != null) {
                // The pair is ordered (other location, own location) and is set only when the
                // other location has both coordinates.
                locationPair.value = LatLng(otherLat, otherLng) to LatLng(ownLat!!, ownLng!!)
            } else locationPair.value = null
        }
    }

    internal fun openUserProfile(user: User) = launch {
        openChatTask(user)
    }

    internal fun respondToSentFriendRequest(friend: User) = launch {
        cancelFriendRequestTask(friend)
    }

    internal fun sendFriendRequest(potentialFriend: User) = launch {
        sendFriendRequestCoroutine(potentialFriend)
    }

    internal fun sendProfileLink(profileOptionItem: ProfileOptionItem, analyticsEvent: AnalyticsEvent) = launch {
        trackEvent(analyticsEvent)
        // Any option type not listed here is ignored.
        when (profileOptionItem) {
            is ProfileOptionItem.ShareSheet -> shareEvent(ShareTarget.AndroidShareSheet, ShareableEvent.AddFriend)
            is ProfileOptionItem.CopyLink -> shareEventCoroutine(ShareTarget.CopyPaste, ShareableEvent.AddFriend)
            is ProfileOptionItem.QRCode -> page.value = Page.QR
            is ProfileOptionItem.Snapchat -> shareToSnapchat(ShareableEvent.AddFriend)
            is ProfileOptionItem.WhatsApp -> shareToWhatsApp(ShareableEvent.AddFriend)
            is ProfileOptionItem.SearchByName -> page.value = Page.SearchByName
            else -> Unit
        }
    }

    override fun onCleared() {
        // Cancels the timer so its thread does not outlive the view model, then drops cached
        // images.
        timer?.cancel()
        resourceRepository.clearImageCache()
        super.onCleared()
    }

    internal fun sendSocialLink(socialMediaItem: SocialMediaItem, analyticsEvent: AnalyticsEvent, event: ShareableEvent) = launch {
        trackEvent(analyticsEvent)
        // Any media item type not listed here is ignored.
        when (socialMediaItem) {
            is SocialMediaItem.FBMessenger -> shareEvent(ShareTarget.Facebook, event)
            is SocialMediaItem.CopyLink -> shareEventCoroutine(ShareTarget.CopyPaste, event)
            is SocialMediaItem.Message -> shareEvent(ShareTarget.Messanger, event)
            is SocialMediaItem.QRCode -> page.value = Page.QR
            is SocialMediaItem.WhatsApp -> shareToWhatsApp(event)
            else -> Unit
        }
    }

    internal fun blockFriend(friend: User) = launch {
        blockFriendTask(friend)
    }

    internal fun refreshUnreadMessages() = launch(Dispatchers.IO) {
        // Marks messages read only for the selected chat user, and only when that chat has a
        // nonzero badge.
        val metadata = chatMetadata.find { it.friendId == selectedChatUser.value?.first?.id && it.badgeCount > 0 }
        if (metadata != null) {
            chatRepository.readMessage(metadata.friendId)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        // Refreshes every 10 seconds on a timer thread from ON_START. stop() and onCleared cancel
        // it.
        timer = fixedRateTimer(period = 10_000) { refreshTask() }
        refreshJob = launch { subscribeLocationUpdates() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        timer?.cancel()
        // Cancels the children of the job started in start(). A later start() launches a new job.
        refreshJob?.cancelChildren()
    }

    internal fun shareToSnapchat(event: ShareableEvent) = launch {
        showLoading()
        try {
            withContext(Dispatchers.IO) {
                // Falls back to fetching the user when userLD has not been filled yet.
                val user = userLD.value ?: profileRepository.fetchUser()
                dynamicLinkRepository.shareToSnapchat(user, event)
            }
        } finally {
            hideLoading()
        }
    }

    internal fun shareToWhatsApp(event: ShareableEvent) = launch(Dispatchers.Main) {
        executeAsyncTask(
            function = {
                dynamicLinkRepository.getDynamicLink(
                    userLD.value,
                    event
                )
            },
            onStart = { showLoading() },
            onFinish = { hideLoading() },
            onError = { onError(it) },
            onSuccess = {
                if (isAppInstalled(getApplication(), "com.whatsapp")) {
                    it.share(getApplication(), "com.whatsapp")
                } else {
                    it.share(getApplication(), null)
                }
            }
        )
    }

    internal fun shareEvent(target: ShareTarget, event: ShareableEvent) = launch {
        executeAsyncTask(
            function = { dynamicLinkRepository.getDynamicLink(userLD.value, event) },
            onStart = { showLoading() },
            onFinish = { hideLoading() },
            onError = { onError(it) },
            onSuccess = { it.share(getApplication(), target) }
        )
    }

    internal fun shareEventCoroutine(target: ShareTarget, event: ShareableEvent) = launch {
        executeAsyncTask(
            function = { dynamicLinkRepository.getDynamicLink(userLD.value, event) },
            onStart = { showLoading() },
            onFinish = { hideLoading() },
            onError = { onError(it) },
            onSuccess = { link ->
                if (target == ShareTarget.Facebook) {
                    shareCaption.value = link.taggedCaption
                }
                link.share(getApplication(), target)
            }
        )
    }

    /**
     * Read from settingsRepository once and kept for the life of the view model. The !! assumes
     * getLastUpdated returns non-null.
     */
    fun getCachedUserId(): Long {
        if (cachedUserId == null) {
            cachedUserId = settingsRepository.getLastUpdated()
        }
        return cachedUserId!!
    }

    private fun setCheckInOption(
        type: CheckInType
    ) = checkInOption.postValue(type)

    suspend fun uploadPhoto(): Uri? {
        val absolutePhotoFile = photoFile
        // The field is cleared before the null check, so each captured photo is uploaded at most
        // once. A second call returns null until a new photo file is set.
        photoFile = null
        if (absolutePhotoFile == null) return null
        return withContext(Dispatchers.IO) {
            ExifInterface(absolutePhotoFile.absolutePath).apply {
                // Transverse photos are stored as rotated by 270 degrees
                val orientation = getAttributeInt(ExifInterface.TAG_ORIENTATION, 0).let {
                    if (it == ExifInterface.ORIENTATION_TRANSVERSE) {
                        return@let ExifInterface.ORIENTATION_ROTATE_270
                    }
                    it
                }.toString()
                setAttribute(ExifInterface.TAG_ORIENTATION, orientation)
                saveAttributes()
            }
            // Orientation is rewritten before compressing, so the compressor reads the adjusted
            // tag. A missing tag reads as 0 and is written back unchanged.
            val compressedFile = Compressor.compress(getApplication(), absolutePhotoFile) {
                photoSettings.let {
                    resolution(it.width, it.height)
                    quality(it.quality)
                }
            }
            // The original is deleted once the compressed copy exists, and the compressed copy is
            // deleted only after uploadImage returns normally.
            absolutePhotoFile.delete()
            resourceRepository
                .uploadImage(Uri.fromFile(compressedFile), "gs://temp-images.example", compressedFile.name)
                .also {
                    compressedFile.delete()
                }
        }
    }
}
