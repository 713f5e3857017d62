/*
 * Runs the chat screen for the user selected in the shared MainViewModel. It feeds ChatViewModel's
 * messages, end-of-history flag and default replies into a reversed RecyclerView and the chat
 * input view, and sends user actions back to the two view models. Setup is spread over the
 * lifecycle: the paging listener is created in onCreate, given its load-more hook in onViewCreated
 * and attached only between onResume and onPause. The adapter observer is registered in
 * onViewCreated and removed in onDestroyView. While observed, a null selected user backs out of
 * the screen.
 */
package app.chat.coroutines

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.binding.FragmentChatBinding
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.chat.ChatViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.sybelio.android.utils.views.recycler_view.PagingScrollListener
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.LiveDataObserver
import app.util.common.clearLiveData
import app.ui.util.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.multitype.ItemTypeRegistry
import app.multitype.MultiTypeAdapter

class ChatFragment : BaseBindingFragment<FragmentChatBinding>() {

    val chatViewModel by viewModel<ChatViewModel>()
    val mainViewModel by sharedViewModel<MainViewModel>()

    /**
     * Built lazily on first use, in onViewCreated, so chatViewModel's localCache is read only once
     * the fragment is attached.
     */
    val chatAdapter by lazy {
        MultiTypeAdapter(AdapterDelegateFactory(chatViewModel.localCache), ItemTypeRegistry())
    }
    /**
     * The same instance must be both registered and unregistered, so it is kept in a lazy field.
     */
    private val adapterObserver by lazy { ScrollToTopObserver(this) }
    /**
     * Assigned in onCreate, which runs before any view callback touches it.
     */
    private lateinit var pagingScrollListener: PagingScrollListener

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentChatBinding {
        return FragmentChatBinding.inflate(layoutInflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Once the selection is cleared to null while this observer is attached, the fragment
        // presses back.
        mainViewModel.selectedChatUser.observe(viewLifecycleOwner, LiveDataObserver { data ->
            if (data == null) requireActivity().onBackPressed()
        })

        with(chatViewModel) {
            messages.observe(
                viewLifecycleOwner,
                LiveDataObserver { messageList ->
                    chatAdapter.setItems(messageList, true, true)
                }
            )
            // Passes the end-of-history flag to the scroll listener.
            endReached.observe(
                viewLifecycleOwner,
                LiveDataObserver { totalLoaded -> pagingScrollListener.totallyLoaded = totalLoaded }
            )
            // The pair's first value is the current user and its second is the pending-chat flag.
            defaultReplies.observe(
                viewLifecycleOwner,
                LiveDataObserver { repliesState ->
                    val isPendingChat = repliesState.second
                    val currentUser = repliesState.first
                    binding.chatView.setupDefaultReplies(currentUser, isPendingChat)
                }
            )
        }
        // The chat opens only if a selection already exists at this point; the pair's first value
        // is the friend and its second is the chat id.
        mainViewModel.selectedChatUser.value?.let {
            val friend = it.first
            val chatId = it.second
            chatViewModel.openChat(friend, chatId)
        }
        mainViewModel.refreshUnreadMessages()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than with the view, so it exists before onViewCreated sets its
        // callback.
        pagingScrollListener = PagingScrollListener()
    }

    override fun onDestroyView() {
        chatAdapter.unregisterAdapterDataObserver(adapterObserver)
        super.onDestroyView()
    }

    override fun onPause() {
        // Removed on pause to match the add in onResume, so the listener is never attached twice.
        binding.rvChat.removeOnScrollListener(pagingScrollListener)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.rvChat.addOnScrollListener(pagingScrollListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        chatAdapter.registerAdapterDataObserver(adapterObserver)
        // Scrolling toward the end of the list asks the view model for older messages.
        pagingScrollListener.onLoadMoreListener = {
            chatViewModel.loadOlderMessages()
        }
        // With reverseLayout set, position 0 is drawn at the bottom, so the newest message, which
        // sorts first, appears at the bottom.
        binding.rvChat.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        binding.rvChat.adapter = chatAdapter
        binding.chatView.apply {
            onMessageClicked = { message ->
                chatViewModel.sendMessage(message)
            }
            onCheersClicked = { mainViewModel.blockFriend(chatViewModel.friend) }
            onStaySeatedClicked = { mainViewModel.cancelFriendRequest(chatViewModel.friend) }
            // If the view is already laid out, its bottom is read at once; otherwise a one-shot
            // listener reads it after the next layout.
            if(ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                bottom
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        binding.chatView.bottom
                    }
                })
            }
        }
    }

    /**
     * Observers are removed before the selection is cleared, so the null does not also trigger the
     * back press at onActivityCreated; the back stack is then popped here.
     */
    override fun isDismissible(): Boolean {
        hideKeyboard()
        // reset selectedChatUser
        with(mainViewModel.selectedChatUser) {
            removeObservers(viewLifecycleOwner)
            clearLiveData()
        }
        parentFragmentManager.popBackStack()
        return true
    }

    companion object {

        /**
         * Adapter position of the newest message.
         */
        const val ZERO_INDEX = 0
    }
}
