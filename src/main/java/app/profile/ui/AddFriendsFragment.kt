/*
 * Fills a list with the ways to add friends, shows the user's name and avatar from
 * ProfileViewModel, and hands each selected option to the shared MainViewModel. The option list is
 * set once per view through setItems. Selections arrive as LiveData values that are cleared after
 * use, so each one is acted on once.
 */
package app.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.multitype.ItemTypeRegistry
import app.multitype.MultiTypeAdapter
import app.sybelio.android.binding.FeedScreenBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.profile.ProfileViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.ui.delegates.AdapterDelegateFactory
import app.util.common.clearLiveData
import app.util.common.formatWithLocale
import app.util.common.isAppInstalled
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The add-friends page: my code and name, and the ways to reach friends (share, QR, search by name). */
class AddFriendsFragment : BaseBindingFragment<FeedScreenBinding>() {
    /**
     * The activity-scoped MainViewModel from Koin; it tracks events and sends the profile link.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()
    private val profileViewModel: ProfileViewModel by viewModel()
    /**
     * Built on first access, in onViewCreated, with delegates from AdapterDelegateFactory over
     * profileViewModel.localCache. Because it is a fragment field, the same adapter is reused when
     * the view is recreated.
     */
    private val optionsAdapter by lazy { MultiTypeAdapter(AdapterDelegateFactory(profileViewModel.localCache), ItemTypeRegistry()) }

    override fun inflateBinding(layoutInflater: LayoutInflater) = FeedScreenBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked in onCreate rather than onViewCreated, so it is logged once per fragment
        // instance, not again each time the view is recreated.
        mainViewModel.trackEvent(AnalyticsEvent.ShowAddFriendsScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contentList.layoutManager = LinearLayoutManager(context)
        binding.contentList.adapter = optionsAdapter
        // The first option is kept only when isAppInstalled finds the package named here.
        // Otherwise listOfNotNull drops the null and five options remain, starting with
        // SearchByName. The order of this list is the order of the rows on screen.
        optionsAdapter.setItems(listOfNotNull(
            ProfileOptionItem.Snapchat(presenter.formatWithLocale("share_snapchat")).takeIf { requireContext().isAppInstalled("com.dorberel.android") },
            ProfileOptionItem.SearchByName(presenter.formatWithLocale("search_friend_title")),
            ProfileOptionItem.QRCode(presenter.formatWithLocale("add_friend_qr_code")),
            ProfileOptionItem.WhatsApp(presenter.formatWithLocale("share_cta_whatsapp")),
            ProfileOptionItem.CopyLink(presenter.formatWithLocale("copy_link")),
            ProfileOptionItem.ShareSheet(presenter.formatWithLocale("send_link_via")),
        ))
        profileViewModel.userLiveData.observe(viewLifecycleOwner) { binding.emptyText.text = it.displayName }
        profileViewModel.avatarLiveData.observe(viewLifecycleOwner) { binding.headerImage.setImageBitmap(it) }
        profileViewModel.selectedOptionLiveData.observe(viewLifecycleOwner) {
            // Cleared after handling, and null skipped, so that the view recreated on the way back
            // from the QR page does not take the option again.
            it ?: return@observe
            // The option is sent together with an analytics event built from its channel.
            mainViewModel.sendProfileLink(it, AnalyticsEvent.ShareOnAddFriend(it.channel))
            profileViewModel.selectedOptionLiveData.clearLiveData()
        }
    }

    /**
     * Pops this page off the parent's back stack itself and returns true.
     */
    override fun isDismissible(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}
