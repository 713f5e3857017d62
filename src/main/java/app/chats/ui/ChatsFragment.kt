/*
 * Shows the chat list held by the shared main view model and keeps it in step with that model.
 * onCreate logs that the screen was shown. onViewCreated sets up the list, and onActivityCreated
 * then subscribes to chats, the loading flag and the current page. Binding is cast to
 * ListWithInnerBinding throughout, so inflateBinding must keep returning that type.
 */
package app.chats.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.binding.ListWithInnerBinding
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
import app.ui.util.disableAnimation
import app.ui.util.gone
import app.ui.util.visible
import app.ui.util.withDivider
import app.util.common.getDimenPx
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChatsFragment : BaseBindingFragment<ViewBinding>() {

    /**
     * Scoped to the host activity through Koin, so chats, loading state and page are shared with
     * other screens using the same view model.
     */
    val viewModel: MainViewModel by sharedViewModel()
    /**
     * Built lazily, so the view model's localCache is read only on first use, when the list is set
     * up.
     */
    private val adapter by lazy {
        MultiTypeAdapter(AdapterDelegateFactory(viewModel.localCache), ItemTypeRegistry())
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding =
        ListWithInnerBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.trackEvent(AnalyticsEvent.ShowFriendsScreen)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Each emitted chat list replaces the adapter's items.
        viewModel.chats.observe(viewLifecycleOwner, LiveDataObserver {
            adapter.setItems(it, true, true)
        })
        // The inner view is visible only while loading and gone otherwise, so it takes no layout
        // space when idle.
        viewModel.isLoading.observe(viewLifecycleOwner, LiveDataObserver { isLoading ->
            if (isLoading) (binding as ListWithInnerBinding).innerBinding.root.visible()
            else (binding as ListWithInnerBinding).innerBinding.root.gone()
        })
        // Only the Friends page triggers the scroll. It is posted to the list, so it runs after
        // work already queued on the main thread rather than during this callback.
        viewModel.page.observe(viewLifecycleOwner, LiveDataObserver { page ->
            if (page is Page.Friends) {
                (binding as ListWithInnerBinding).itemsList.post(ScrollToTopTask(this@ChatsFragment))
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as ListWithInnerBinding).run {
            itemsList.run {
                layoutManager = LinearLayoutManager(this@ChatsFragment.context)
                adapter = this@ChatsFragment.adapter
                // Item animations are turned off, so replacing the whole list does not animate
                // every row.
                disableAnimation()
                // Dividers of the small divider size are drawn only for Chat and Unread items,
                // with none at the list edges.
                withDivider(
                    width = requireContext().getDimenPx(R.dimen.default_small_divider_size),
                    withEdges = false,
                    items = *arrayOf(FriendItem.Chat::class, FriendItem.Unread::class)
                )
            }
        }
    }

}
