/*
 * Hosts the main screen: it inflates a view binding, wires toolbar and bottom-menu clicks to
 * handler objects, and subscribes a handler to each LiveData of MainViewModel and
 * MainControlsViewModel, so view-model output drives navigation, dialogs, badges and messages.
 * Launch intents and local reply broadcasts carry positional string arguments that are routed into
 * the view model as zoom or message-write requests. A back-stack listener maps the fragment in the
 * container to a Page and calls showPage, which resets the toolbar and menu and then sets them up
 * again. MainViewModel is added as a lifecycle observer only once both location permissions are
 * granted, either at creation or in the permission result callback.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.feature.main.clicks.MainPagerFragment
import app.changename.ui.ChangeNameFragment
import app.settings.advanced.ui.AdvancedSettingsFragment
import app.settings.ui.SettingsFragment
import app.friend.profile.FriendProfileFragment
import app.chat.coroutines.ChatFragment
import app.profile.ui.AddFriendsFragment
import app.friend.request.QrScanFragment
import app.sybelio.android.feature.main.clicks.InviteLinkHandler
import app.sybelio.android.feature.main.clicks.AddedFriendCallback
import app.sybelio.android.feature.main.clicks.SubmitPhoneNumberAction
import app.sybelio.android.feature.main.clicks.SnapchatForceInviteAction
import app.sybelio.android.feature.main.clicks.StoriesLauncher
import app.sybelio.android.feature.main.clicks.PageNavigator
import app.sybelio.android.feature.main.clicks.OpenAppPageFunction
import app.sybelio.android.feature.main.clicks.CheckInOptionsDialogRef
import app.sybelio.android.feature.main.clicks.NonCheckInOptionsDialogRef
import app.sybelio.android.feature.main.clicks.ShareFriendItemHandler
import app.sybelio.android.feature.main.clicks.ShareDialogLambda
import app.sybelio.android.feature.main.clicks.LaunchAppAction
import app.sybelio.android.feature.main.clicks.CheersAnimationHandler
import app.sybelio.android.feature.main.clicks.DirectionsIntentLauncher
import app.sybelio.android.feature.main.clicks.MainActivityLaunchAction
import app.sybelio.android.feature.main.clicks.NeedToShowDialogLambda
import app.sybelio.android.feature.main.clicks.SnapchatForceDialogLambda
import app.sybelio.android.feature.main.clicks.PageChangeHandler
import app.sybelio.android.feature.main.clicks.ToastMessageFunction
import app.sybelio.android.feature.main.clicks.ToastErrorFunction
import app.sybelio.android.feature.main.clicks.UnreadChatsBadgeReference
import app.sybelio.android.feature.main.clicks.OpenFriendRequestsBadgeReference
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import app.remoteconfig.impl.AppSettings
import app.ui.dialog.Dismissible
import app.ui.util.LiveDataObserver
import app.ui.util.gone
import app.ui.util.hide
import app.ui.util.hideKeyboard
import app.ui.util.show
import app.ui.util.visible
import app.sybelio.android.binding.ActivityMainBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.util.common.clearLiveData
import app.util.common.formatWithLocale
import app.util.common.getArgument
import app.util.common.getCompatColor
import app.util.common.showAlertDialog
import unnamed.ActivityActionLambda
import unnamed.FriendActionLambda
import unnamed.LocationErrorLambda
import unnamed.MainNavClickListener
import unnamed.ReceivedFriendRequestLambda
import unnamed.ShareLinkLambda
import coil.load
import coil.transform.CircleCropTransformation
import timber.log.Timber
import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.dopamine.android.R

class MainActivity : BaseBindingActivity<ActivityMainBinding>() {
    /**
     * Resolved through Koin; the handlers, the reply receiver and the lifecycle registration all
     * receive this same instance, so they act on one view model.
     */
    val viewModel: MainViewModel by viewModel()

    companion object {
        // The action replyFilter matches, so only local broadcasts sent with it reach
        // replyReceiver.
        private const val CUSTOM_REPLY_ACTION = "app.sybelio.custom_reply"
        // Expected value of positional argument 0, both in reply broadcasts and in launch intents.
        private const val REPLY_ACTION_TYPE_KEY = "app.sybelio.reply"
        // When launch-intent argument 0 equals this, handleLaunchIntent passes argument 1 to
        // zoomIfNeeded.
        private const val LOCATION_NOTIFICATION = "app.sybelio.location"
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Typed view of presenter as AppSettings, read again on every access rather than stored.
     */
    private val appConfig: AppSettings get() = presenter
    /**
     * Private extension property: each use calls getMenuItems() again, so onCreate fetches the
     * menu list twice, once for setup and once for the first page.
     */
    private val AppSettings.stages get() = getMenuItems()

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Second Koin view model; its ctaText is its only stream observed here.
     */
    val controlsViewModel: MainControlsViewModel by viewModel()

    /**
     * Built once and reused by every registration in onResume.
     */
    private val replyFilter = IntentFilter(CUSTOM_REPLY_ACTION)

    // Receives reply broadcasts and forwards them to the view model
    private val replyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.apply {
                // Arguments are read by position: index 0 is the action type, and indices 1 to 3
                // are chat id, message text and sender id, the same layout handleLaunchIntent
                // reads.
                val actionType = getArgument<String>(0)
                val chatId = getArgument<String>(1)
                val message = getArgument<String>(2)
                val sourceUserId = getArgument<String>(3)

                // The broadcast is dropped unless the type matches and all three values are
                // present. This path passes false, while the launch-intent path passes true.
                if (actionType == REPLY_ACTION_TYPE_KEY && chatId != null && message != null && sourceUserId != null) {
                    viewModel.writeMessage(chatId, message, sourceUserId, false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.toolbar.apply {
            // Every toolbar view gets the same listener class, told apart by an index from 0 to 4;
            // what each index does is decided inside MainNavClickListener.
            ivArrowNavigationBack.setOnClickListener(MainNavClickListener(0, this@MainActivity))
            ivMenu.setOnClickListener(MainNavClickListener(1, this@MainActivity))
            ivAddFriend.setOnClickListener(MainNavClickListener(2, this@MainActivity))
            ivNavigation.setOnClickListener(MainNavClickListener(3, this@MainActivity))
            tvOption.setOnClickListener(MainNavClickListener(4, this@MainActivity))
        }

        binding.menuView.apply {
            // Menu entries come from the remote app settings via getMenuItems, and menu page
            // changes go to PageChangeHandler.
            onPageChangeListener = PageChangeHandler(this@MainActivity)
            setup(appConfig.stages)
        }

        // Each observer uses this activity as its LifecycleOwner, so it runs only while the
        // activity is at least started and is removed on destroy. Handler classes that share a
        // name are told apart by their leading index.
        viewModel.apply {
            inviteLink.observe(this@MainActivity, LiveDataObserver(InviteLinkHandler(this@apply, this@MainActivity)))
            selectedSocialItem.observe(this@MainActivity, LiveDataObserver(ShareFriendItemHandler(this@MainActivity)))
            // ShareLinkLambda serves three streams with indices 2, 0 and 1; the index picks the
            // behaviour inside that class.
            shareResult.observe(this@MainActivity, LiveDataObserver(ShareLinkLambda(2, this@apply, this@MainActivity)))
            snapchatSettings.observe(this@MainActivity, LiveDataObserver(SnapchatForceDialogLambda(this@apply, this@MainActivity)))
            nonSnapchatSettings.observe(this@MainActivity, LiveDataObserver(SnapchatForceInviteAction(this@apply, this@MainActivity)))
            friendUpdateLive.observe(this@MainActivity, LiveDataObserver(ReceivedFriendRequestLambda(1, this@MainActivity)))
            chatUserLive.observe(this@MainActivity, LiveDataObserver(StoriesLauncher(this@MainActivity)))
            permissionDescription.observe(this@MainActivity, LiveDataObserver(ToastMessageFunction(this@MainActivity)))
            generalError.observe(this@MainActivity, LiveDataObserver(ToastErrorFunction(this@MainActivity)))
            networkError.observe(this@MainActivity, LiveDataObserver(LocationErrorLambda(0, this@MainActivity)))
            locationError.observe(this@MainActivity, LiveDataObserver(LocationErrorLambda(1, this@MainActivity)))
            // Here a bound method reference is wrapped, whereas the other observers wrap handler
            // objects.
            page.observe(this@MainActivity, LiveDataObserver(PageNavigator(this@MainActivity)::changePage))
            pageRequests.observe(this@MainActivity, LiveDataObserver(OpenAppPageFunction(this@MainActivity)))
            friendRequestSent.observe(this@MainActivity, LiveDataObserver(FriendActionLambda(0, this@apply, this@MainActivity)))
            logoutResult.observe(this@MainActivity, LiveDataObserver(ActivityActionLambda(0, this@MainActivity)))
            accountDeleted.observe(this@MainActivity, LiveDataObserver(ActivityActionLambda(1, this@MainActivity)))
            newFriendUser.observe(this@MainActivity, LiveDataObserver(ReceivedFriendRequestLambda(0, this@MainActivity)))
            launchAppLive.observe(this@MainActivity, LiveDataObserver(LaunchAppAction(this@MainActivity)))
            activityType.observe(this@MainActivity, LiveDataObserver(CheersAnimationHandler(this@MainActivity)))
            checkoutPending.observe(this@MainActivity, LiveDataObserver(FriendActionLambda(1, this@apply, this@MainActivity)))
            removedUser.observe(this@MainActivity, LiveDataObserver(FriendActionLambda(2, this@apply, this@MainActivity)))
            checkedInUser.observe(this@MainActivity, LiveDataObserver(CheckInOptionsDialogRef(this@MainActivity)))
            notCheckedInUser.observe(this@MainActivity, LiveDataObserver(NonCheckInOptionsDialogRef(this@MainActivity)))
            directionPoints.observe(this@MainActivity, LiveDataObserver(DirectionsIntentLauncher(this@MainActivity)))
            friendRequestResult.observe(this@MainActivity, LiveDataObserver(AddedFriendCallback(this@MainActivity)))
            // locationLive and controlsViewModel.ctaText each feed their own
            // SubmitPhoneNumberAction instance.
            locationLive.observe(this@MainActivity, LiveDataObserver(SubmitPhoneNumberAction(this@MainActivity)))
            showRateApp.observe(this@MainActivity, LiveDataObserver(NeedToShowDialogLambda(this@apply, this@MainActivity)))
            // The badge handlers receive the menu view itself rather than the activity.
            unreadChatCount.observe(this@MainActivity, LiveDataObserver(UnreadChatsBadgeReference(binding.menuView)))
            friendRequestsCount.observe(this@MainActivity, LiveDataObserver(OpenFriendRequestsBadgeReference(binding.menuView)))
            shareLinkLive.observe(this@MainActivity, LiveDataObserver(ShareLinkLambda(0, this@apply, this@MainActivity)))
            shareWhatsAppResult.observe(this@MainActivity, LiveDataObserver(ShareLinkLambda(1, this@apply, this@MainActivity)))
            replyUserPair.observe(this@MainActivity, LiveDataObserver(ShareDialogLambda(this@MainActivity)))
        }

        controlsViewModel.ctaText.observe(
            this,
            LiveDataObserver(SubmitPhoneNumberAction(this@MainActivity))
        )

        // Runs on every creation, before the initial page is set and before the permission check,
        // so invites are checked and the launch intent is routed each time.
        fetchInitialState()

        // Fires after every back-stack change, so the toolbar and menu follow pops as well as
        // pushes. A fragment not listed here leaves the toolbar as it was.
        supportFragmentManager.addOnBackStackChangedListener {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.flContainer)
            when (currentFragment) {
                is MainPagerFragment -> {
                    // A pager with no current page falls back to Map for the toolbar, while the
                    // view model keeps its existing page. Assigning page again dispatches to the
                    // PageNavigator observer even when the value is unchanged.
                    showPage(currentFragment.currentPage() ?: Page.Map)
                    currentFragment.mainViewModel.page.value =
                        currentFragment.currentPage() ?: currentFragment.mainViewModel.page.value
                }
                is ChatFragment -> showPage(Page.Chat)
                is FriendProfileFragment -> showPage(Page.Friend)
                is AddFriendsFragment -> showPage(Page.Profile)
                is QrScanFragment -> showPage(Page.QR)
                is SettingsFragment -> showPage(Page.Settings)
                is ChangeNameFragment -> showPage(Page.ChangeName)
                is AdvancedSettingsFragment -> showPage(Page.AdvancedSettings)
            }
        }

        // Opens on the first configured stage; first() throws if getMenuItems returns an empty
        // list.
        viewModel.page.value = appConfig.stages.first().page

        // Keeps only the location permissions not yet granted. For example, coarse granted and
        // fine denied leaves a list of one, which still leads to a request.
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ).filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }

        // The view model gets lifecycle callbacks only after this registration, so registration
        // waits until both permissions are held. On denial, onRequestPermissionsResult does not
        // register it.
        val showMain = {
            viewModel.also { lifecycle.addObserver(it) }
            Unit
        }

        val showLocationPermission = {
            viewModel.trackEvent(AnalyticsEvent.ShowLocationPermission)
        }

        when {
            permissions.isEmpty() -> showMain()
            else -> {
                showLocationPermission()
                // 101 is the request code onRequestPermissionsResult matches. The filtered list is
                // passed, so permissions already granted are not asked for again.
                ActivityCompat.requestPermissions(
                    this,
                    permissions.toTypedArray(),
                    101
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The same registration as in onCreate, preceded by an analytics event for the grant.
        val showMain = {
            viewModel.trackEvent(AnalyticsEvent.GrantLocationPermissionTapped)
            viewModel.also { lifecycle.addObserver(it) }
            Unit
        }

        // On denial, the description is posted to permissionDescription, feeding the observer
        // wired in onCreate. An alert also opens, and its positive button starts this app's system
        // details settings screen.
        val showNoLocation = {
            viewModel.trackEvent(AnalyticsEvent.SkipLocationPermissionTapped)
            viewModel.permissionDescription.value = appConfig.formatWithLocale("location_permission_desc")
            showAlertDialog(
                title = appConfig.formatWithLocale("error"),
                message = appConfig.formatWithLocale("location_permission_desc"),
                positiveText = appConfig.formatWithLocale("settings"),
                negativeText = appConfig.formatWithLocale("cancel"),
                onPositive = {
                    startActivity(
                        Intent(Settings
                            .ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:$packageName"))
                    )
                }
            )
            Unit
        }

        // Request codes other than 101 are ignored.
        when (requestCode) {
            101 -> {
                // An empty grantResults array, which Android delivers when a request is
                // interrupted, makes all() true and so takes the granted branch.
                when (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    true -> showMain()
                    else -> showNoLocation()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Only the fragment in the main container is consulted.
        val fragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        (fragment as? Dismissible)?.let {
            // A Dismissible fragment returning true consumes the press. In every other case,
            // including an empty container, the activity finishes; super.onBackPressed is not
            // called, so the back stack is not popped here.
            if (it.isDismissible()) {
                return
            }
        }
        finish()
    }

    fun fetchInitialState() {
        // Called from onCreate and again from onNewIntent after setIntent, so each delivered
        // intent is routed once.
        viewModel.checkInvites()
        handleLaunchIntent()
    }

    private fun handleLaunchIntent() {
        // Argument 0 selects the route; an intent without it, or with any other value, does
        // nothing here.
        when (intent.getArgument<String>(0)) {
            LOCATION_NOTIFICATION -> {
                // A missing argument 1 skips the zoom.
                intent.getArgument<String>(1)?.let {
                    viewModel.zoomIfNeeded(it)
                }
            }
            REPLY_ACTION_TYPE_KEY -> {
                val chatId = intent.getArgument<String>(1)
                val message = intent.getArgument<String>(2)
                val sourceUserId = intent.getArgument<String>(3)
                if (chatId != null && message != null && sourceUserId != null) {
                    // Uses the same argument layout as replyReceiver but passes true; that flag is
                    // the only difference between the two paths.
                    viewModel.writeMessage(chatId, message, sourceUserId, true)
                }
            }
        }

    }

    // Configures the toolbar and the bottom menu for the given page
    fun showPage(page: Page) {
        // Every call first resets the toolbar: it hides the keyboard, sets resize input mode,
        // hides the icon, add-friend, option, subtitle, navigation and menu icons, restores the
        // title colour and clears the divider click. Each branch then turns back on only what its
        // page needs. The back arrow is not reset and is set per branch.
        binding.menuView.highlightPage(page)
        hideKeyboard()
        // Resize is applied on every call; only CheckIn switches it to adjust-nothing below.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding.toolbar.apply {
            ivToolbarIcon.gone()
            ivAddFriend.gone()
            tvTitle.visible()
            tvOption.gone()
            tvSubtitle.gone()
            ivNavigation.gone()
            ivMenu.gone()
            tvTitle.setTextColor(getCompatColor(R.color.colorLightText))
            titleDivider.setOnClickListener(null)
            when (page) {
                Page.Map -> {
                    tvTitle.text = appConfig.formatWithLocale("map_title")
                    ivNavigation.visible()
                    ivArrowNavigationBack.gone()
                    ivAddFriend.visible()
                    binding.menuView.show()
                }
                Page.Friends -> {
                    tvTitle.text = appConfig.formatWithLocale("your_drinking_buddies")
                    ivArrowNavigationBack.gone()
                    ivAddFriend.visible()
                    binding.menuView.show()
                }
                Page.Chats -> {
                    tvTitle.text = appConfig.formatWithLocale("chat_title")
                    ivArrowNavigationBack.gone()
                    ivAddFriend.visible()
                    binding.menuView.show()
                }
                Page.Statistics -> {
                    tvTitle.text = appConfig.formatWithLocale("drink_history_title")
                    ivArrowNavigationBack.gone()
                    ivMenu.visible()
                    ivAddFriend.visible()
                    binding.menuView.show()
                }
                Page.Profile -> {
                    tvTitle.text = appConfig.formatWithLocale("add_friends_title")
                    // Profile calls show() and then hide(true) on the menu view; what the boolean
                    // argument does is defined by that view.
                    ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                    ivArrowNavigationBack.visible()
                    binding.menuView.show()
                    binding.menuView.hide(true)
                }
                Page.QR -> {
                    tvTitle.text = appConfig.formatWithLocale("add_friend_qr_code")
                    ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                    ivArrowNavigationBack.visible()
                    binding.menuView.hide(true)
                }
                Page.CheckIn -> {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    tvTitle.text = appConfig.formatWithLocale("checkin_title")
                    ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                    ivArrowNavigationBack.visible()
                    tvOption.visible()
                    binding.menuView.show()
                }
                Page.Friend -> {
                    tvTitle.text = appConfig.formatWithLocale("friend_profile_title")
                    ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                    ivArrowNavigationBack.visible()
                    binding.menuView.hide(true)
                }
                Page.Chat -> {
                    binding.menuView.hide(true)
                    // The header is filled only when selectedChatUser holds a pair. With no value,
                    // the title keeps the previous page's text, and only the hidden menu and the
                    // violet back arrow are applied.
                    viewModel.selectedChatUser.value?.first?.let { user ->
                        ivToolbarIcon.visible()
                        val avatar = user.avatar
                        if (avatar == null) {
                            ivToolbarIcon.load(R.drawable.ic_user_placeholder_violet)
                        } else {
                            // Coil loads the avatar cropped to a circle and shows the placeholder
                            // while loading and on error; a null avatar loads the placeholder
                            // resource directly.
                            ivToolbarIcon.load(avatar) {
                                placeholder(R.drawable.ic_user_placeholder_violet)
                                error(R.drawable.ic_user_placeholder_violet)
                                transformations(CircleCropTransformation())
                            }
                        }
                        tvTitle.text = user.displayName
                        tvTitle.setTextColor(getCompatColor(R.color.colorViolet))
                        // The subtitle is shown only when a snapchat name exists. Its text is
                        // formatted either way, with null passed to the formatter when the name is
                        // absent.
                        tvSubtitle.visibility =
                            if (user.snapchatName != null) View.VISIBLE else View.GONE
                        tvSubtitle.text = getString(
                            R.string.snapchat_name_formatter,
                            user.snapchatName
                        )
                        // Tapping the title area opens the chat partner's profile. The reset at
                        // the top clears this listener whenever another page is shown.
                        titleDivider.setOnClickListener {
                            hideKeyboard()
                            viewModel.openChatProfile()
                        }
                    }
                    ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_violet_back)
                    ivArrowNavigationBack.visible()
                }
                Page.Settings -> {
                    tvTitle.text = appConfig.formatWithLocale("settings")
                    ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                    ivArrowNavigationBack.visible()
                    binding.menuView.hide(true)
                }
                Page.ChangeName -> {
                    tvTitle.text = appConfig.formatWithLocale("change_name")
                    ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                    ivArrowNavigationBack.visible()
                    binding.menuView.hide(true)
                }
                Page.AdvancedSettings -> {
                    tvTitle.text = appConfig.formatWithLocale("advanced_settings")
                    ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                    ivArrowNavigationBack.visible()
                    binding.menuView.hide(true)
                }
                // SearchByName only logs, and other pages do nothing after the reset. Both leave
                // the back arrow as the previous page set it.
                Page.SearchByName -> Timber.d("Ignored")
                else -> Unit
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                301 -> {
                    // For 301, options load only when the pending friend update is another user.
                    // The stored value is cleared either way, so it is not handled twice.
                    viewModel.friendUpdateLive.value?.let {
                        if (!it.isCurrentUser) viewModel.loadOptions(it)
                        viewModel.friendUpdateLive.clearLiveData()
                    }
                }
                302 -> {
                    // For 302, the user is the first element of the chat pair. A user other than
                    // the current one becomes selectedPublicUser, and chatUserLive is cleared
                    // either way.
                    viewModel.chatUserLive.value?.apply {
                        val user = first
                        if (!user.isCurrentUser) viewModel.selectedPublicUser.value = user
                        viewModel.chatUserLive.clearLiveData()
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must run first so that handleLaunchIntent reads the new intent rather than the
        // one the activity was created with.
        setIntent(intent)
        fetchInitialState()
    }

    override fun onPause() {
        try {
            // Exceptions from unregistering are caught so that onPause always reaches
            // super.onPause.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(replyReceiver)
        } catch (e: Exception) {
            //ignore
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and removed in onPause, so reply broadcasts reach the receiver
        // only while the activity is resumed.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            replyReceiver,
            replyFilter
        )
        // A new MainActivityLaunchAction is built and invoked on each resume.
        MainActivityLaunchAction(this)()
    }
}
