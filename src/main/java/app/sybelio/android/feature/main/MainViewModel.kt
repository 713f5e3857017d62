/*
 * Holds the main screen's state as LiveData fields and plain lists, which task classes from the
 * clicks package read and write through this shared view model instance. The init block starts
 * each click and update subscription in its own coroutine. The lifecycle-bound start and stop
 * methods run a ten-second RefreshTask timer and a location-updates subscription. A check-in goes
 * from startCheckIn through CheckIn.run, which checks location and connectivity and uploads an
 * optional photo, and then CheckInUpload sends it with a geocoded address. refreshBuddies rebuilds
 * the friend list off the main thread, and map panning feeds a debounced fetch of public check-in
 * markers.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.feature.main.clicks.*
import android.content.Context
import app.sybelio.android.entity.RateAppAnswer
import app.util.common.openAppPage
import java.util.Date
import android.graphics.Color
import android.location.Location
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.dopamine.android.R
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.ui.util.relativeTime
import app.util.common.formatWithLocale
import app.util.common.getCompatColor
import app.util.common.isAppInstalled
import app.util.common.toLatLng
import app.util.SortComparators
import app.util.UserStatusText.buildActivityText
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
import app.multitype.DiffItem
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
import app.core.viewmodel.ConnectionCheckBlock
import app.core.viewmodel.LocationCheck
import android.app.Application
import android.location.Geocoder
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.entity.exception.NoLocationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.sybelio.android.entity.MapMarkerSettings
import kotlinx.coroutines.delay
import androidx.lifecycle.viewModelScope
import app.util.common.isNetworkAvailable
import app.util.PushPayloadFactory
import app.util.common.clearLiveData
import app.util.common.getDimenPx
import app.sybelio.android.feature.main.clicks.openChatProfile as openChatProfileTask


/**
 * Repositories marked internal are exposed so the task classes in the clicks package can reach
 * them through this instance. authRepository stays private to this class.
 */
class MainViewModel(
    private val authRepository: AuthService,
    internal val locationRepository: LocationRepository,
    internal val notificationRepository: NotificationRepository,
    internal val chatRepository: ChatRepository,
    internal val dynamicLinkRepository: DynamicLinkRepository,
    internal val friendRepository: FriendRepository,
    internal val resourceRepository: ResourceRepository,
    internal val checkInRepository: CheckInRepository,
    internal val settingsRepository: SettingsRepository,
    internal val profileRepository: UserRepository,
    internal val statisticsRepository: StatisticsRepository,
    internal val locationHistoryRepository: LocationHistoryRepository
) : BaseViewModel() {

    /**
     * Starts as CheckInType.Undefined, set in init, so observers get a value before any check-in
     * option is picked.
     */
    internal val checkInType = MutableLiveData<CheckInType>()
    internal val mapCheckInType = MutableLiveData<CheckInType>()
    internal val mapMarkers = MutableLiveData<List<MapMarker>>()
    internal val location = MutableLiveData<LatLng>()
    internal val title = MutableLiveData<String>()
    @JvmField internal val page = MutableLiveData<Page>()
    internal val snapchatCaption = MutableLiveData<String>()
    internal val whatsAppCaption = MutableLiveData<String>()
    internal val friendUser = MutableLiveData<User>()
    internal val blockedUser = MutableLiveData<User>()
    @JvmField internal val removedUser = MutableLiveData<User>()
    internal val inviteLink = MutableLiveData<InviteLink>()
    internal val isLoadingPrefs = MutableLiveData<Boolean>()
    internal val isInviteEnabled = MutableLiveData<Boolean>()
    /**
     * Rows for the main list. Each entry is a DiffItem so the adapter can diff old and new lists.
     */
    internal val listItems: MutableLiveData<List<DiffItem>> = MutableLiveData()
    internal val isRefreshing = MutableLiveData<Boolean>()
    internal val refreshResult = MutableLiveData<Unit>()
    internal val snapchatSettings = MutableLiveData<ForceInviteSettings.Snapchat?>()
    internal val nonSnapchatSettings = MutableLiveData<ForceInviteSettings.NonSnapchat?>()
    internal val publicMapMarkers = MutableLiveData<List<MapMarker>>()
    internal val isLoadingRequests = MutableLiveData<Boolean>()
    internal val pendingFriend = MutableLiveData<Pair<String, User>?>()
    internal val newFriendUser = MutableLiveData<User>()
    internal val unreadChatCount = MutableLiveData<Int>()
    internal val statistics = MutableLiveData<List<StatisticItem>?>()
    internal val friendStatistics = MutableLiveData<List<StatisticItem>?>()
    internal val pendingDialog = MutableLiveData<Pair<String, String>?>()
    internal val shareCaption = MutableLiveData<String>()
    internal val messageText = MutableLiveData<String>()
    internal val activityType = MutableLiveData<ActivityType>()
    internal val chatUserLive = MutableLiveData<Pair<User, PublicPreview>?>()
    /**
     * Friend tab rows, replaced as a whole by refreshBuddies each time it runs.
     */
    internal val friendItems: MutableLiveData<List<DiffItem>> = MutableLiveData()
    internal val chats = MutableLiveData<List<DiffItem>>()
    internal val activityTypeItems = MutableLiveData<List<DiffItem>>()
    internal val activityTypeDataItems = MutableLiveData<List<ActivityTypeItem.Data>?>()
    internal val friendCount = MutableLiveData<Int>()
    internal val locationPair = MutableLiveData<Pair<LatLng?, LatLng>?>()
    /**
     * Plain lists with no LiveData wrapper: they are filled by the task classes and read by
     * refreshBuddies, updateUnreadChatCount and distance checks when those run.
     */
    internal val friends: MutableList<User> = mutableListOf()
    internal val seenFriendIds: MutableList<String> = mutableListOf()
    internal val pendingRequestIds: MutableList<String> = mutableListOf()
    internal val friendRequests: MutableList<User> = mutableListOf()
    internal val sentFriendRequests: MutableList<User> = mutableListOf()
    internal val suggestions: MutableList<Suggestion> = mutableListOf()
    internal val nearbyUsers: MutableList<User> = mutableListOf()
    internal val friendNames: MutableList<String> = mutableListOf()

    internal val suggestedFriendItems = MutableLiveData<List<FriendItem>>()
    /**
     * Lazy, so the photo size and quality settings are read from the profile repository once, at
     * the first photo compression, and reused afterwards.
     */
    private val photoSettings: PhotoSettings by lazy { getProfileRepository().getPhotoSettings() }

    internal val activityStatistics = MutableLiveData<ActivityTypeStatistics?>()
    private val viewedUser = MutableLiveData<User?>()
    internal val selectedMapMarker = MutableLiveData<MapMarker?>()
    internal val selectedChatUser = MutableLiveData<Pair<User, String>?>()
    /**
     * Per-chat metadata whose badgeCount drives updateUnreadChatCount and refreshUnreadMessages.
     */
    internal val chatMetadata: MutableList<ChatMetadata> = mutableListOf()
    private val selectedUser = MutableLiveData<User?>()
    internal val selectedFriend = MutableLiveData<User>()
    internal val selectedSocialItem = MutableLiveData<SocialMediaItem>()
    internal val userLiveData = MutableLiveData<User?>()
    internal val friendUpdateLive = MutableLiveData<User?>()
    internal val currentUser = MutableLiveData<User?>()
    internal val logoutResult = MutableLiveData<Unit>()
    internal val accountDeleted = MutableLiveData<Unit>()
    internal val friendRequestsCount = MutableLiveData<Int>()
    internal val friendsCache: MutableList<String> = mutableListOf()
    internal val sentRequests: MutableList<String> = mutableListOf()
    internal val sentRequestUsers = MutableLiveData<User>()
    internal val suggestedFriends: MutableList<User> = mutableListOf()
    internal val lastSuggestedIds: MutableList<String> = mutableListOf()
    internal val excludedUserIds: MutableList<String> = mutableListOf()
    internal val hiddenUserIds: MutableList<String> = mutableListOf()
    internal val selectedPublicUser = MutableLiveData<User?>()
    internal val activityTypes = MutableLiveData<List<ActivityTypeItem.Data>>()
    internal val refocusCamera = MutableLiveData<Boolean?>()
    @JvmField internal val focusCurrentLocation = MutableLiveData<Boolean?>()
    internal val allTimeStatistics = MutableLiveData<List<StatisticItem>>()
    internal val todayStatistics = MutableLiveData<List<StatisticItem>>()
    internal val checkedInUser = MutableLiveData<User>()
    internal val notCheckedInUser = MutableLiveData<User>()
    @JvmField internal val checkoutPending = MutableLiveData<User?>()
    @JvmField internal val friendRequestSent = MutableLiveData<User?>()
    internal val friendRequestResult = MutableLiveData<Boolean?>()
    internal val replyUserPair = MutableLiveData<Pair<String, User>>()
    internal val directionPoints = MutableLiveData<Pair<LatLng, LatLng>>()
    internal val showRateApp = MutableLiveData<Boolean>()
    internal val pageRequests = MutableLiveData<String>()
    internal val launchAppLive = MutableLiveData<Pair<String, String>>()
    internal val locationLive = MutableLiveData<String>()
    internal val permissionDescription = MutableLiveData<String>()
    internal val shareLinkLive = MutableLiveData<String>()
    @JvmField internal val shareWhatsAppResult = MutableLiveData<String>()

    /**
     * Read by refreshBuddies for the seenPhotos map. When it is null, every friend's last seen
     * photo time counts as 0.
     */
    internal var preferences: Preferences? = null
    /**
     * Photo waiting to be attached to the next check-in. uploadPhoto takes it and sets it back to
     * null.
     */
    internal var photoFile: File? = null
    /**
     * Together with lastLocation, this is the last map request seen by fetchPublicCheckIn, used to
     * skip repeats and to drop superseded requests after the debounce delay.
     */
    internal var precision: Precision? = null
    /**
     * Filled lazily by getCachedUserId from settingsRepository.getLastUpdated and then reused.
     */
    internal var cachedUserId: Long? = null
    /**
     * Created in start and cancelled in stop and onCleared.
     */
    private var timer: Timer? = null
    private var refreshJob: Job? = null
    /**
     * Guard so a second CheckIn.run does not start an upload while one is running. onError clears
     * it so a failed check-in does not block later ones.
     */
    private var isUploadingCheckIn: Boolean = false
    internal var lastLocation: LatLng? = null

    init {
        checkInType.value = CheckInType.Undefined
        mapCheckInType.value = CheckInType.Undefined

        // The two IO subscriptions run off the main thread. The click subscriptions below use the
        // default dispatcher of the base launch.
        launch(Dispatchers.IO) { subscribeOnUpdates(this@MainViewModel) }
        launch(Dispatchers.IO) { SubscribeNotificationsTask(this@MainViewModel).run() }
        launch { SubscribeOnClicks(this@MainViewModel)(this) }
        launch { SubscribeOnClicksCoroutine(this@MainViewModel)(this) }
        launch { SubscribeOnClicksLambda(this@MainViewModel)(this) }
        launch { SubscribeOnSuggestionCloseClicks(this@MainViewModel).run() }
        launch { subscribeOnClicksContinuation() }
        launch { SubscribeOnStoryFriendClicks(this@MainViewModel)(this) }
        launch { SubscribeOnStoryFriendChatClicks(this@MainViewModel).subscribeOnClicks() }
        launch { SubscribeOnOpenRequestClicks(this@MainViewModel).run() }
        launch { SubscribeOnFriendRequestAcceptClicks(this@MainViewModel).invokeSuspend(this) }
        launch { clicksSubscriptionContinuation() }
        launch { SubscribeOnSentRequestCloseClicks(this@MainViewModel).subscribe() }
        launch { SubscribeOnClicksCollector(this@MainViewModel).subscribe() }
        launch { MainViewModelSubscribeOnClicks(this@MainViewModel)(this) }
        launch { ClicksSubscriber(this@MainViewModel).subscribe() }
        launch { LogFriendsCountTask(this@MainViewModel).run() }
        launch { ForceInviteChecker(this@MainViewModel).checkForceInvite() }
    }

    override fun onError(exception: Throwable): Job {
        // Any failure reported to the base handler also ends a running check-in, so the upload
        // guard must be released here before delegating.
        isUploadingCheckIn = false
        return super.onError(exception)
    }

    /**
     * Fire-and-forget entry for a check-in; a null caption becomes an empty string for CheckIn.
     */
    @JvmName("startCheckIn")
    internal fun startCheckIn(
        activityType: ActivityType,
        checkInType: CheckInType,
        caption: String? = null
    ) = launch {
        CheckIn(activityType, checkInType, caption.orEmpty()).run()
    }

    internal fun getShareCaption(activityType: ActivityType): String {
        // The text is built for the device's default language, and currentUser may still be null here.
        val text = buildActivityText(currentUser.value, Locale.getDefault().language, activityType)
        return text
    }

    /**
     * Runs on IO. fetchPublicCheckIn decides whether this call leads to a network fetch or is
     * dropped.
     */
    internal fun updateLocation(precision: Precision?, position: LatLng?) = launch(Dispatchers.IO) {
        fetchPublicCheckIn(position, precision)
    }

    /**
     * Posts the new type to checkInType first, then runs the coroutine variant with the same type.
     */
    @JvmName("checkInWithType")
    internal fun checkInWithType(checkInType: CheckInType) = launch {
        setCheckInOption(checkInType)
        setCheckInOptionCoroutine(checkInType)
    }

    internal fun writeMessage(title: String, body: String, friendUserNameId: String, open: Boolean) = launch {
        sendNotification(friendUserNameId, open, title, body)
    }

    internal fun onActionFriendRequest(potentialFriendNameId: String, isAccepted: Boolean) = launch {
        respondToFriendRequest(potentialFriendNameId, isAccepted)
    }

    internal fun logout() = launch {
        showLoading()
        val result = try {
            withContext(Dispatchers.IO) { authRepository.refreshSession() }
        } finally {
            hideLoading()
        }
        logoutResult.value = result
    }

    @JvmName("removeFriend")
    internal fun removeFriend(friend: User) = launch {
        openChatTask(friend)
    }

    /**
     * Builds the list on IO and assigns it on Main, because LiveData.value may only be set on the
     * main thread. Markers, location history and chats are refreshed only after the list is in
     * place.
     */
    internal fun refreshBuddies() = launch(Dispatchers.Main) {
        friendItems.value = withContext(Dispatchers.IO) {
            // Starts the suggested-friends refresh in its own coroutine without waiting for it, so
            // this list uses the friend, request and suggestion data as they stand at this moment.
            refreshFriendData()
            val list = mutableListOf<DiffItem>()

            // Section order in the result: open requests, friends including the signed-in user,
            // suggestions, sent requests, then the onboarding text and action buttons.
            if (friendRequests.isNotEmpty()) {
                val formattedFriendReqTitle = getProfileRepository().formatWithLocale("open_friend_requests")
                val headerFriendRequest = SubtitleItem(formattedFriendReqTitle)
                val open = friendRequests.map(FriendItem::OpenRequest)
                list += headerFriendRequest
                list += open
            }
            // Photo lifetime in seconds, used below to decide whether a friend's last photo
            // check-in still counts as an active story.
            val timeoutInSeconds = getProfileRepository().getPhotoLifetimeSeconds()
            val now = Timestamp.now()
            val nowDate = now.toDate()
            val virtualUser = currentUser.value
            // The friends section appears when the signed-in user is known or at least one friend
            // exists. A null current user with no friends skips it entirely.
            if (virtualUser != null || friends.isNotEmpty()) {

                // The "your friends" header is added only to separate friends from an
                // open-requests section above. Without requests the friends follow directly.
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
                    // Active story means the last photo check-in is younger than the photo
                    // lifetime; a user with no photo check-in is never active.
                    val isRecent = isRecentPhotoCheckIn(user, now, timeoutInSeconds)
                    val lastPhotoCheckinTimestampSeconds = user.lastPhotoCheckinTimestamp?.seconds ?: 0L
                    // Seen when the friend's last photo check-in is not newer than the stored seen
                    // time. A friend with no photo check-in gets 0 and counts as seen, since 0 <=
                    // any stored value of 0 or more.
                    val seen = lastPhotoCheckinTimestampSeconds <=
                        lastSeenPhotoCheckinTimestampSeconds(preferences, user.id)
                    val isNearby = profileRepository.hasRecentCheckIn(user, getCachedUserId())
                    // Each row gets a copy of the user carrying the derived flags, distance and
                    // localized relative time. The relative time stays null when the user has no
                    // location timestamp.
                    val newUser = user.copy(
                        didUserViewStory = seen,
                        isActiveStory = isRecent,
                        isActiveCheckin = isNearby,
                        distanceMeters = distance,
                        relativeTime = user.currentLocationTimestamp?.relativeTime(
                            nowDate,
                            getProfileRepository().formatWithLocale("a_moment_ago"),
                            getProfileRepository().formatWithLocale("date_today"),
                            getProfileRepository().formatWithLocale("date_yesterday")
                        )
                    )
                    // Only the friend rows are sorted by the shared comparator; the header added
                    // before them stays on top.
                    FriendItem.Friend(newUser)
                }.sortedWith(SortComparators.friendComparator)
            }
            // Suggestions come from the LiveData as last set. They are added as they are, under
            // their own header, only when the list is not empty.
            suggestedFriendItems.value?.let { suggestedFriends ->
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
            // Fills in each listed friend's current activity type from the loaded activity type
            // items. The value stays null when those items are not loaded yet.
            list.filterIsInstance<FriendItem.Friend>().forEach {
                it.user.activityType = findCurrentActivityType(it.user)
            }
            list += DescriptionItem(
                getProfileRepository().formatWithLocale("friend_checkin_onboarding")
            )

            // Invite action shown under every friend list, in blue with white text.
            list += ActionItem.AddFriend(
                getProfileRepository().formatWithLocale("friendlist_invite_friends_button"),
                getApplication().getCompatColor(R.color.colorBlue),
                Color.WHITE
            )

            // Snapchat share action only when the checked package is installed and the signed-in
            // user currently has a drink id set.
            if (getApplication().isAppInstalled("com.dorberel.android") && virtualUser?.currentDrinkId != null) {
                list += ActionItem.ShareToSnapchat(
                    getProfileRepository().formatWithLocale("share_snapchat"),
                    getApplication().getCompatColor(R.color.colorBtnYellow),
                    Color.BLACK
                )
            }
            list
        }
        refreshFriendsMarkers()
        refreshLocationHistory()
        RefreshChatsCoroutine(this@MainViewModel).run()
    }

    private fun refreshFriendData() = launch {
        RefreshSuggestedFriendsJob(this@MainViewModel).run()
    }

    /**
     * Returns null when the activity type items are not loaded. Otherwise it returns the first
     * data item whose activity type id equals the user's currentDrinkId, or null if none match.
     */
    internal fun findCurrentActivityType(user: User): ActivityType? {
        return (activityTypeItems.value ?: return null)
            .filterIsInstance<ActivityTypeItem.Data>()
            .firstOrNull { it.activityType.id == user.currentDrinkId }
            ?.activityType
    }

    /**
     * Counts chats with unread badges whose friend is still in friends. For example, badges of 2,
     * 0 and 1, where the chat with 1 belongs to someone no longer a friend, give 1. postValue lets
     * this run from any thread.
     */
    internal fun updateUnreadChatCount() {
        val count = chatMetadata
            .filter { it.badgeCount > 0 }.filter { metadata ->
                friends.find { it.id == metadata.friendId } != null
            }.count()
        unreadChatCount.postValue(count)
    }

    /**
     * Statistics are refreshed after the friend markers, on the main thread.
     */
    private fun refreshFriendsMarkers() = launch(Dispatchers.Main) {
        RefreshFriendsMarkersCoroutine(this@MainViewModel).run()
        refreshStatistics()
    }

    /**
     * Returns null when the friend has no recent check-in, and 0f when either this device's
     * location or the friend's location is missing. Otherwise it returns the straight-line
     * distance in meters.
     */
    internal fun distanceToUser(friend: User): Float? {
        val nearby = profileRepository.hasRecentCheckIn(friend, getCachedUserId())
        return if (nearby) {
            val first = location.value
            val second = friend.currentLocation?.toLatLng()
            if (second != null && first != null) {
                // Location.distanceBetween writes the distance into the first slot of the given
                // array, so a one-element array is read back with first().
                FloatArray(1).also {
                    Location.distanceBetween(first.latitude, first.longitude, second.latitude, second.longitude, it)
                }.first()
            } else 0f
        } else null
    }

    /**
     * Runs on Main because both LiveData values are set directly.
     */
    internal fun refreshStatistics() = launch(Dispatchers.Main) {
        with(statisticsRepository.getStatistics()) {
            statistics.value = myProfileItems
            friendStatistics.value = friendProfileItems
        }
    }

    /**
     * Runs the suggestion task off the main thread; performSuggestionAction is the suspending form
     * for callers already in a coroutine.
     */
    internal fun onSuggestionAction(user: User, action: SuggestionAction) = launch(Dispatchers.IO) {
        performSuggestionAction(user, action)
    }

    internal suspend fun performSuggestionAction(user: User, action: SuggestionAction) = HandleSuggestionTask(this, action, user).run()

    internal fun openChatProfile() = launch { openChatProfileTask() }

    internal fun checkInvites() = launch { CheckInvitesCoroutine(this@MainViewModel)(this) }

    internal fun zoomIfNeeded(userId: String) = launch { zoomIfNeededCoroutine(this@MainViewModel, userId) }

    internal fun loadOptions(user: User) = launch { LoadOptionsTask(this@MainViewModel, user).run() }

    internal fun notifyAccountDeleted() = AccountDeletedNotifier(this).run()

    internal fun changeCustomActivityName(activityType: ActivityType, activityName: String) = launch { ChangeCustomActivityName(this@MainViewModel, activityType, activityName)(this) }

    internal fun onFriendMarkerClick(user: User) = launch { HandleMarkerClickCoroutine(this@MainViewModel, user).invokeSuspend(this) }

    internal fun updateMapCheckInType(type: CheckInType) = launch { SetCheckInMapOptionsJob(this@MainViewModel, type).run() }

    /**
     * Compares whole seconds. With now at 1000 s, a last photo check-in at 900 s and a 200 s
     * lifetime, 1000 < 1100 gives true. At 1100 s it gives false, and a null timestamp gives
     * false.
     */
    private fun isRecentPhotoCheckIn(user: User, now: Timestamp, timeoutInSeconds: Long) =
        user.lastPhotoCheckinTimestamp?.let {
            now.seconds < it.seconds + timeoutInSeconds
        } == true

    /**
     * Seen time per friend id from the preferences, or 0 when the preferences or the entry are
     * missing.
     */
    private fun lastSeenPhotoCheckinTimestampSeconds(
        preferences: Preferences?,
        friendId: String
    ) = preferences?.seenPhotos?.get(friendId) ?: 0L

    internal fun refreshLocationHistory() = launch(Dispatchers.Main) {
        with(locationHistoryRepository) {
            // Loads the history first, so the getters below read the fetched locations.
            fetchLocations(cachedUserId.toString())
            val otherLat = getLastOtherLocation()?.latitude
            val otherLng = getLastOtherLocation()?.longitude
            val ownLat = getLastOwnLocation()?.latitude
            val ownLng = getLastOwnLocation()?.longitude
            if (otherLat != null && otherLng != null && ownLat != null && ownLng != null) {
                // The pair is ordered (other location, own location) and is set only when both
                // locations have both coordinates.
                locationPair.value = LatLng(otherLat, otherLng) to LatLng(ownLat, ownLng)
            } else locationPair.value = null
        }
    }

    internal fun openUserProfile(user: User) = launch {
        openChatTask(user)
    }

    /**
     * Adds the friend only when the signed-in user is already loaded; otherwise nothing happens.
     */
    internal fun respondToSentFriendRequest(friend: User) = launch {
        currentUser.value?.userNameId?.let { friendRepository.addFriend(it, friend) }
    }

    internal fun sendFriendRequest(potentialFriend: User) = launch {
        sendFriendRequestCoroutine(potentialFriend)
    }

    /**
     * Tracks the analytics event before acting. QR and search-by-name only switch the page, while
     * the other options share an add-friend link to the chosen target.
     */
    internal fun sendProfileLink(profileOptionItem: ProfileOptionItem, analyticsEvent: AnalyticsEvent) = launch {
        trackEvent(analyticsEvent)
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

    /**
     * Stops the refresh timer and clears the repository's image cache before the base cleanup.
     */
    override fun onCleared() {
        timer?.cancel()
        resourceRepository.clearImageCache()
        super.onCleared()
    }

    /**
     * Same flow as sendProfileLink, but the shared event is passed in by the caller and the
     * targets come from SocialMediaItem.
     */
    internal fun sendSocialLink(socialMediaItem: SocialMediaItem, analyticsEvent: AnalyticsEvent, event: ShareableEvent) = launch {
        trackEvent(analyticsEvent)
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
        sendCheers(friend)
    }

    internal fun cancelFriendRequest(friend: User) = launch {
        sendStayCoroutine(friend)
    }

    /**
     * Marks messages read only for the currently selected chat user, and only when that chat shows
     * a badge above 0.
     */
    internal fun refreshUnreadMessages() = launch(Dispatchers.IO) {
        val metadata = chatMetadata.find { it.friendId == selectedChatUser.value?.first?.id && it.badgeCount > 0 }
        if (metadata != null) {
            chatRepository.readMessage(metadata.friendId)
        }
    }

    /**
     * Called on ON_START of the observed lifecycle. It pairs with stop, so the timer and the
     * location subscription run only while the screen is started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        // fixedRateTimer runs RefreshTask on its own timer thread every 10,000 ms, starting at
        // once. The old timer is not cancelled here, so stop must run between two starts.
        timer = fixedRateTimer(period = 10_000) { RefreshTask(this@MainViewModel).run() }
        refreshJob = launch { SubscribeLocationUpdates(this, this@MainViewModel).subscribe() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        timer?.cancel()
        // Cancels the child coroutines of the location-updates job; the job reference itself is
        // kept.
        refreshJob?.cancelChildren()
    }

    /**
     * The finally block hides the loading indicator even when building or sending the share fails.
     */
    internal fun shareToSnapchat(event: ShareableEvent) = launch {
        showLoading()
        try {
            withContext(Dispatchers.IO) {
                // Falls back to fetching the user when currentUser has not been filled yet.
                val user = currentUser.value ?: profileRepository.getCurrentUser()!!
                dynamicLinkRepository.shareToSnapchat(user, event)
            }
        } finally {
            hideLoading()
        }
    }

    /**
     * Runs on Main so the task can set LiveData values directly.
     */
    internal fun shareToWhatsApp(event: ShareableEvent) = launch(Dispatchers.Main) {
        ShareWhatsAppCoroutine(this@MainViewModel, event).run()
    }

    internal fun onSnapchatForceDialogPositiveClick() {
        statsRepository.setLastShown(Date())
        shareToSnapchat(ShareableEvent.FirstOpen)
    }

    internal fun onSnapchatForceDialogNegativeClick() = statsRepository.setLastShown(Date())

    /** Records the rate-app answer; rating also opens the app's store page. */
    internal fun rateAppDialogClicked(state: RateAppState, context: Context) = when (state) {
        RateAppState.SELECTED -> {
            statsRepository.recordAnswer(RateAppAnswer.Rate)
            context.openAppPage(context.packageName)
        }
        RateAppState.NEGATIVE_SELECTED -> statsRepository.recordAnswer(RateAppAnswer.NoThanks)
        RateAppState.EMPTY -> statsRepository.recordAnswer(RateAppAnswer.Later)
    }

    /**
     * Two paths: ShareCoroutine for targets that need extra steps, and ShareEventCoroutine, which
     * only creates a link and publishes it in shareResult.
     */
    internal fun shareEvent(target: ShareTarget, event: ShareableEvent) = launch {
        ShareCoroutine(this@MainViewModel, target, event).run()
    }

    internal fun shareEventCoroutine(target: ShareTarget, event: ShareableEvent) = launch {
        ShareEventCoroutine(target, event).run()
    }

    /**
     * The first call reads the value from settings and caches it in cachedUserId; later calls
     * return the cached value without reading settings again.
     */
    fun getCachedUserId(): Long {
        if (cachedUserId == null) {
            cachedUserId = settingsRepository.getLastUpdated()
        }
        return cachedUserId!!
    }

    private fun setCheckInOption(
        type: CheckInType
    ) = checkInType.postValue(type)

    /**
     * Returns null when no photo is waiting. Otherwise it fixes the EXIF orientation, compresses,
     * uploads and returns the uploaded Uri.
     */
    suspend fun uploadPhoto(): Uri? {
        val absolutePhotoFile = photoFile
        // Cleared before any work, so each photo is taken by one call only; a concurrent or
        // repeated call sees null and uploads nothing.
        photoFile = null
        if (absolutePhotoFile == null) return null
        return withContext(Dispatchers.IO) {
            // Rewrites the orientation tag in place before compression. Transverse becomes
            // rotate-270, a missing tag is written as 0, and other values are written back as
            // read.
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
            // Resolution and quality come from the lazily loaded photo settings.
            val compressedFile = Compressor.compress(getApplication(), absolutePhotoFile) {
                photoSettings.let {
                    resolution(it.width, it.height)
                    quality(it.quality)
                }
            }
            // The original file is deleted once the compressed copy exists. The compressed copy is
            // deleted after the upload call returns.
            absolutePhotoFile.delete()
            resourceRepository
                .uploadImage(Uri.fromFile(compressedFile), "gs://temp-images.example", compressedFile.name)
                .also {
                    compressedFile.delete()
                }
        }
    }

    /**
     * One check-in attempt; a new instance is created per startCheckIn call.
     */
    inner class CheckIn(
        private val type: ActivityType,
        private val checkInType: CheckInType,
        private val text: String
    ) {
        suspend fun run() {

            // Switches to the map and shows loading before the slower checks, so the user sees
            // progress at once.
            page.value = Page.Map
            isLoading.value = true
            activityType.value = type
            // Missing location or connectivity ends the check-in with an exception that reaches
            // onError. That handler clears the upload guard, although at this point it is not set
            // yet.
            val foundLocation = withContext(Dispatchers.IO) { LocationCheck(this, this@MainViewModel).invoke() }
            if (!foundLocation) throw NoLocationException
            val isConnected = withContext(Dispatchers.IO) { ConnectionCheckBlock(this, this@MainViewModel).invoke() }
            if (!isConnected) throw NoInternetConnectionException
            // The photo is uploaded before the guard check, so it is consumed even when another
            // upload is running and this call returns.
            val uploadedUri = uploadPhoto()

            if (isUploadingCheckIn) return
            isUploadingCheckIn = true
            withContext(Dispatchers.IO) { CheckInUpload(uploadedUri).run() }
            // Cleared only on success; on failure onError resets it instead.
            isUploadingCheckIn = false
            refreshStatistics()
        }

        /**
         * Sends the check-in for the enclosing CheckIn. It runs on IO from CheckIn.run with the
         * already uploaded photo Uri, or null when there was no photo.
         */
        inner class CheckInUpload(private val uploadedUri: Uri?) {
            suspend fun run() {
                // Reply button texts come from the activity type in the device language, falling
                // back to the default localized strings.
                val sendCheersString = type.defaultReplyCheersButton?.getLocalizedText(Locale.getDefault().language) ?: getProfileRepository().formatWithLocale("friend_action_sheet_send_cheers")
                val stayString = type.defaultReplyStayButton?.getLocalizedText(Locale.getDefault().language) ?: getProfileRepository().formatWithLocale("friend_action_sheet_stay")
                val replyTitle = getProfileRepository().formatWithLocale("send_custom_reply_title")
                val location = locationRepository.getUserCurrentLatLng()
                val checkInWindowMinutes = getProfileRepository().checkInWindowMinutes()
                // Last check-in time in seconds, or 0 when the current user or timestamp is
                // missing, which makes any check-in count as outside the window.
                val lastCheckInTimestamp = currentUser.value?.currentLocationTimestamp?.seconds ?: 0L
                val now = Timestamp.now().seconds
                // True when the previous check-in is older than the window. With a 30-minute
                // window and a last check-in at 1000 s, the limit is 2800 s, so now = 3000 gives
                // true.
                val showSnackBar = now > lastCheckInTimestamp + checkInWindowMinutes * 60
                val locale = Locale.getDefault().language
                val address =
                        getApplication().let {
                            val geoCoder = Geocoder(it)
                            // Asks for at most one address. Any geocoder failure leaves matches
                            // null, which yields an empty address string.
                            val matches = try {
                                geoCoder.getFromLocation(location.latitude, location.longitude, 1)
                            } catch (e: Exception) {
                                null
                            }
                            // Builds "locality, thoroughfare, subThoroughfare". A missing locality
                            // adds nothing, so the text can begin with ", ".
                            val bld = StringBuilder()
                            matches?.let { addresses ->
                                for (add in addresses) {
                                    // We are only using a single address and building it manually.
                                    bld.append(add.locality ?: "")
                                    if (add.thoroughfare != null) {
                                        bld.append(", ")
                                        bld.append(add.thoroughfare ?: "")
                                    }
                                    if (add.subThoroughfare != null) {
                                        bld.append(", ")
                                        bld.append(add.subThoroughfare)
                                    }
                                }
                            }
                            bld.toString()
                        }

                val caption = getShareCaption(type)
                // No photo is sent as an empty string.
                val uri = uploadedUri?.toString() ?: ""
                checkInRepository.checkIn(type, checkInType, locale, location, address, caption, sendCheersString, stayString, replyTitle, uri, text)

                // The push is sent only for a check-in outside the window and for activity types
                // with sendPush set. coroutineScope waits for the async call before run returns.
                if (showSnackBar && type.sendPush) coroutineScope { async { notificationRepository.sendCheckInPush() } }
            }
        }
    }

    /**
     * Suspending wrapper that fetches nearby users for the given precision and map position.
     */
    inner class PublicCheckInsFetch(private val precision: Precision, private val position: LatLng) {
        suspend fun run() = checkInRepository.getNearbyUsers(precision, position)
    }

    /**
     * Receives the link created by ShareEventCoroutine, set on the caller's dispatcher after the
     * IO fetch returns.
     */
    @JvmField val shareResult = MutableLiveData<String>()

    inner class ShareEventCoroutine(private val target: ShareTarget, private val event: ShareableEvent) {

        suspend fun run() {
            shareResult.value = withContext(Dispatchers.IO) { ShareEventFetch().run() }
        }

        inner class ShareEventFetch() {
            suspend fun run() = dynamicLinkRepository.createShareLink(target, event)
        }
    }

    /**
     * Called from updateLocation on IO for every map movement. Only the last of several quick
     * calls goes on to fetch.
     */
    private suspend fun fetchPublicCheckIn(bounds: LatLng?, zoom: Precision?) {
        // A null precision returns without touching lastLocation or precision.
        if (zoom == null) return
        // A repeat of the last bounds together with the stored precision is skipped; a pan that
        // keeps the same precision still refetches.
        if (bounds == null || (lastLocation == bounds && precision == zoom)) return
        // Recorded before the delay, so a newer call can overwrite them while this one waits.
        lastLocation = bounds
        precision = zoom

        // Debounce map movement
        delay(350)
        // After 350 ms, a call whose values were overwritten returns. Example: call A stores X and
        // waits, call B stores Y within 350 ms, then A sees lastLocation Y and stops, and only B
        // fetches.
        if (lastLocation != bounds || precision != zoom) return

        val photoLifetimeSeconds = getProfileRepository().getPhotoLifetimeSeconds()
        val now = Timestamp.now()

        // Each fetched user gets its current activity type and active-story flag, computed the
        // same way as in refreshBuddies.
        val fetched = withContext(Dispatchers.IO) { PublicCheckInsFetch(zoom, bounds).run() }
            .map { user ->
                user.copy(
                    activityType = findCurrentActivityType(user),
                    isActiveStory = isRecentPhotoCheckIn(user, now, photoLifetimeSeconds)
                )
            }

        // Public check-in markers are drawn at 70 percent opacity, with sizes taken from dimension
        // resources.
        val markers = resourceRepository.createMarkers(
            user = fetched,
            settings = MapMarkerSettings(
                alpha = 0.70f,
                markerSize = getApplication().getDimenPx(R.dimen.map_public_checkin_marker_size),
                bigImageSize = getApplication().getDimenPx(R.dimen.map_public_checkin_marker_big_image),
                smallImageSize = getApplication().getDimenPx(R.dimen.map_public_checkin_marker_small_image),
            )
        )
        // postValue, since this runs off the main thread.
        publicMapMarkers.postValue(markers)
    }


    private suspend fun sendNotification(
        userId: String,
        isBlock: Boolean,
        user: String,
        positiveTitle: String
    ) {
        val friend = withContext(Dispatchers.IO) { friendRepository.getUser(userId) }
        if (isBlock) removeFriend(friend = friend) else {
            val currentUser = currentUser.value ?: withContext(Dispatchers.IO) { profileRepository.getCurrentUser()!! }
            val chatId = withContext(Dispatchers.IO) { chatRepository.fetchChatId(currentUser.id, friend.id) }
            // When the chat with this friend is already open on the chat page, no reply prompt is
            // raised.
            if (page.value == Page.Chat && selectedChatUser.value?.second == chatId) return
            val pair = withContext(Dispatchers.IO) { "$user $positiveTitle" to friend }
            replyUserPair.value = pair
        }
    }


    /**
     * Handles the request in the repository first. A decline returns false at once, and an accept
     * also sends a data push to the requester.
     */
    private suspend fun friendRequestAcceptedPush(
        potentialFriendNameId: String,
        accepted: Boolean
    ): Boolean {
        friendRepository.handleFriendRequest(potentialFriendNameId, accept = accepted)
        if (!accepted) return accepted
        val currentUser = profileRepository.getCurrentUser()!!
        // Prepare push data
        val title = getProfileRepository().formatWithLocale(
            "friend_request_accepted_push_title",
            *arrayOf(
                Pair("[username]", currentUser.displayName)
            )
        )
        val body = getProfileRepository().formatWithLocale(
            "friend_request_accepted_push_message",
            *arrayOf(
                Pair("[username]", currentUser.displayName)
            )
        )

        // The push goes to the "self_" topic of the requester, with a title and body in which
        // [username] is replaced by the current user's display name.
        val data = buildMap {
            put("topic", "self_${potentialFriendNameId}")
            put("title", title)
            put("body", body)
            put("senderUserNameId", currentUser.userNameId) // Unique identifier for the sender
            put("senderDisplayName", currentUser.displayName) // Display name of the sender
        }

        notificationRepository.sendDataPush(data)

        return accepted
    }

    /**
     * Needs a signed-in user: one not loaded yet (as when a notification tap starts the screen) is
     * fetched; with none, nothing happens and the page stays as it is.
     */
    private fun openChatTask(user: User) {
        viewModelScope.launch {
            (currentUser.value ?: withContext(Dispatchers.IO) { profileRepository.getCurrentUser() })?.let { current ->
                selectedChatUser.value = withContext(Dispatchers.IO) { resolveChat(current, user) }
                page.value = Page.Chat
            }
        }
    }

    // Reuses the existing chat between both users or creates a new one.
    private suspend fun resolveChat(current: User, chosen: User): Pair<User, String> {
        // Creates a chat only when no existing chat id is found between the two users.
        val id = chatRepository.fetchChatId(current.id, chosen.id)
            ?: chatRepository.createChat(chosen.id).id
        return Pair(chosen, id)
    }

    /**
     * friendRequestResult ends up true only for an accepted request whose handling and push
     * complete.
     */
    internal fun respondToFriendRequest(
        id: String,
        accepted: Boolean
    ) {
        viewModelScope.launch {
            // Clears the previous result before the new one arrives.
            friendRequestResult.clearLiveData()
            friendRequestResult.value = withContext(Dispatchers.IO) { friendRequestAcceptedPush(id, accepted) }
        }
    }

    /**
     * Runs the removal on IO, then publishes the removed user in removedUser on the main thread.
     */
    internal fun removeFriendTask(user: User) {
        viewModelScope.launch {
            removedUser.value = withContext(Dispatchers.IO) { removeFriendApi(user) }
        }
    }

    private suspend fun removeFriendApi(user: User): User? {
        friendRepository.removeFriend(user.userNameId)
        return user
    }

    //region actions
    internal fun sendCheers(user: User) {
        // Sends the cheers reply as a chat message and then as a data push to the friend.
        launch {
            if (!getApplication().isNetworkAvailable()) {
                // Thrown inside the launched coroutine, so no cheers, chat or push happens when
                // offline; the scope's handler shows the no-connection dialog.
                throw NoInternetConnectionException
            }

            // Loads the signed-in user from the repository instead of currentUser, so a fresh copy
            // is used.
            val currentUser = withContext(Dispatchers.IO) { profileRepository.getCurrentUser()!! }

            // Reply text comes from the friend's current activity type in the device language, or
            // the default cheers string when the friend has no activity type or reply text.
            val replyText = user.activityType?.defaultReplyCheersButton?.getLocalizedText(Locale.getDefault().language)
                ?: getProfileRepository().formatWithLocale("friend_action_sheet_send_cheers")

            // The template fills [name] with the sender's display name and leaves [text] empty.
            // The reply text goes to the push factory separately.
            val defaultMessageTemplate = getProfileRepository().formatWithLocale(
                "send_custom_reply_template",
                args = *arrayOf(
                    "[name]" to currentUser.displayName,
                    "[text]" to ""
                )
            )

            // Looks for an existing chat first and creates one only if none exists, so the message
            // always has a chat id.
            var chatId = chatRepository.fetchChatId(currentUser.id, user.id)
            if (chatId == null) {
                chatId = chatRepository.createChat(user.id).id
            }

            chatRepository.sendMessage(replyText, currentUser.id, user.id, chatId)

            // The push payload is built from both users, the template and the reply text, and is
            // sent after the chat message.
            val pushNotification = PushPayloadFactory.buildPushPayload(
                user,
                currentUser,
                defaultMessageTemplate,
                replyText
            )
            notificationRepository.sendDataPush(pushNotification)
        }
    }
}
