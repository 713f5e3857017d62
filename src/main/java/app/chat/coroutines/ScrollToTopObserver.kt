/*
 * Scrolls the chat to position zero, the newest message at the bottom, whenever items are inserted
 * at the start of the adapter.
 */
package app.chat.coroutines

import androidx.recyclerview.widget.RecyclerView

class ScrollToTopObserver(
    private val owner: ChatFragment
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        if (positionStart == ChatFragment.ZERO_INDEX) owner.binding.rvChat.smoothScrollToPosition(ChatFragment.ZERO_INDEX)
    }
}
