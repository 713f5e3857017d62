/*
 * Shows the selected friend's profile: display name, avatar, QR code, a horizontal row of share
 * options and a remove button. Selecting a friend in mainViewModel triggers fetchFriendQR, whose
 * result comes back through qrCode and is drawn into ivQRCode. Share choices emitted by
 * friendProfileViewModel.socialMediaItems are forwarded to mainViewModel.sendSocialLink. Removal
 * runs through a confirm dialog into mainViewModel.removeFriendTask, and the later removedUser
 * emission clears the selected chat user and may pop this screen off the back stack.
 */
package app.friend.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.sybelio.android.binding.FragmentFriendBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.friend.FriendProfileViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.dopamine.android.R
import app.ui.delegates.AdapterDelegateFactory
import app.util.common.clearLiveData
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog
import coil.load
import coil.transform.CircleCropTransformation
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.multitype.ItemTypeRegistry
import app.multitype.MultiTypeAdapter

class FriendProfileFragment : BaseBindingFragment<FragmentFriendBinding>() {
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val friendProfileViewModel: FriendProfileViewModel by viewModel()
    /**
     * Built lazily, so it is first created in onViewCreated when assigned to rvMessengers. The
     * four share items keep this fixed order, with labels looked up through presenter, and the
     * delegates receive friendProfileViewModel.localCache as their bus.
     */
    private val messengerAdapter by lazy {
        MultiTypeAdapter(
            AdapterDelegateFactory(
                bus = friendProfileViewModel.localCache,
            ),
            ItemTypeRegistry(),
        ).apply {
            setItems(
                listOf(
                    SocialMediaItem.Message(presenter.formatWithLocale("message")),
                    SocialMediaItem.FBMessenger(presenter.formatWithLocale("share_cta_facebook")),
                    SocialMediaItem.WhatsApp(presenter.formatWithLocale("share_cta_whatsapp")),
                    SocialMediaItem.CopyLink(presenter.formatWithLocale("copy_link")),
                )
            )
        }
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the view is destroyed even if the
     * fragment lives on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Every emission refreshes name and avatar and starts a new QR fetch, so switching friends
        // replaces the QR code once that load finishes.
        mainViewModel.selectedFriend.observe(viewLifecycleOwner) { user ->
            with(binding.tvDisplayName) { text = user.displayName }
            with(binding.ivAvatar) {
                // A null avatar loads the placeholder directly, without the circle crop; a failed
                // URL load also falls back to the placeholder.
                user.avatar?.let { avatar ->
                    load(avatar) {
                        placeholder(R.drawable.ic_user_placeholder)
                        error(R.drawable.ic_user_placeholder)
                        transformations(CircleCropTransformation())
                    }
                } ?: load(R.drawable.ic_user_placeholder)
            }

            friendProfileViewModel.fetchFriendQR(user)
        }

        mainViewModel.removedUser.observe(viewLifecycleOwner) { updatedUser ->
            if (updatedUser?.id == mainViewModel.selectedChatUser.value?.first?.id) {
                mainViewModel.selectedChatUser.clearLiveData()

                // Only pops when the current page is Page.Friend; isDismissible is called for its
                // popBackStack effect and its result is ignored.
                if (mainViewModel.page.value == Page.Friend) {
                    isDismissible()
                }
            }
        }

        friendProfileViewModel.qrCode.observe(viewLifecycleOwner) { qr ->
            with(binding.ivQRCode) {
                setImageBitmap(qr)
            }
        }

        // Each emitted item is sent with an analytics event carrying that item's channel, always
        // tagged ShareableEvent.AddFriend.
        friendProfileViewModel.socialMediaItems.observe(viewLifecycleOwner) { socialMediaItem ->
            mainViewModel.sendSocialLink(
                socialMediaItem = socialMediaItem,
                analyticsEvent = AnalyticsEvent.ShareOnFriendProfile(socialMediaItem.channel),
                event = ShareableEvent.AddFriend,
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, not on each view recreation.
        mainViewModel.trackEvent(AnalyticsEvent.ShowFriendProfileScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.btnRemoveFriend) {
            text = presenter.formatWithLocale("friend_action_sheet_remove")
            setOnClickListener {
                // The friend is read at click time; with no selected friend the click does
                // nothing.
                mainViewModel.selectedFriend.value?.let { friend ->
                    alertDialogBridge.showAlertDialog(
                        title = presenter.formatWithLocale("friend_action_sheet_remove"),
                        message = presenter.formatWithLocale(
                            key = "friend_profile_remove_friend_alert_message",
                            args = *arrayOf("[name]" to friend.displayName),
                        ),
                        positiveText = presenter.formatWithLocale("yes"),
                        negativeText = presenter.formatWithLocale("cancel"),
                        onPositive = {
                            mainViewModel.removeFriendTask(friend)
                        },
                    )
                }
            }
        }
        with(binding.rvMessengers) {
            // Horizontal, not reversed, so the items appear left to right in the order set in
            // messengerAdapter.
            layoutManager = LinearLayoutManager(this@FriendProfileFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = messengerAdapter
        }
    }

    override fun isDismissible(): Boolean {
        // Always pops the parent back stack and reports true.
        parentFragmentManager.popBackStack()
        return true
    }

    override fun inflateBinding(layoutInflater: LayoutInflater) = FragmentFriendBinding.inflate(layoutInflater)

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
