/*
 * Shows the friends list held in the MainViewModel that Koin shares with the host activity. The
 * work happens in lifecycle order. onCreate records an analytics event. onViewCreated sets up the
 * RecyclerView with the multi-type adapter. onActivityCreated subscribes to the view model's list,
 * loading and page data. All observers are tied to viewLifecycleOwner, so they stop when the view
 * is destroyed, not when the fragment is.
 */
package app.friends.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.sybelio.android.binding.FragmentFriendsBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.dopamine.android.R
import app.multitype.ItemTypeRegistry
import app.multitype.MultiTypeAdapter
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.LiveDataObserver
import app.ui.util.gone
import app.ui.util.visible
import app.ui.util.withDivider
import app.ui.util.disableAnimation
import app.util.common.getDimenPx
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FriendsFragment : BaseBindingFragment<FragmentFriendsBinding>() {

    val viewModel: MainViewModel by sharedViewModel()
    /**
     * This is built on its first access in onViewCreated. It reads viewModel.localCache, so the
     * shared view model is resolved before the adapter exists.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            AdapterDelegateFactory(viewModel.localCache),
            ItemTypeRegistry(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvFriends.apply {
            layoutManager = LinearLayoutManager(this@FriendsFragment.context)
            adapter = this@FriendsFragment.adapter
            // Item animations are off because every update replaces the whole list through
            // setItems.
            disableAnimation()
            // The divider width comes from a dimension resource. Only the three FriendItem row
            // classes are passed as the item types.
            withDivider(
                width = requireContext().getDimenPx(R.dimen.default_small_divider_size),
                withEdges = false,
                items = *arrayOf(
                    FriendItem.Friend::class,
                    FriendItem.OpenRequest::class,
                    FriendItem.SentRequest::class
                )
            )
        }
    }

    override fun inflateBinding(layoutInflater: LayoutInflater) = FragmentFriendsBinding.inflate(layoutInflater)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        with(viewModel) {
            // Each emission hands the adapter the full current list.
            friendItems.observe(viewLifecycleOwner, LiveDataObserver { items -> adapter.setItems(items, true, true) })
            isLoading.observe(viewLifecycleOwner, LiveDataObserver {
                if (it) binding.pbLoading.root.visible() else binding.pbLoading.root.gone()
            })
            page.observe(viewLifecycleOwner, LiveDataObserver {
                // post defers the scroll until pending layout work is done, so switching to the
                // Friends page lands at the top of the list as it was just laid out.
                if (it is Page.Friends) binding.rvFriends.post { binding.rvFriends.scrollToPosition(0) }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tracked in onCreate, so the event fires once per fragment instance and is not repeated
        // when the view is recreated.
        viewModel.trackEvent(AnalyticsEvent.ShowFriendsScreen)
    }
}
