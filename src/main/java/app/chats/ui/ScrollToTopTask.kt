/*
 * Runnable that scrolls the given fragment's chat list back to its first item.
 */
package app.chats.ui

import app.sybelio.android.binding.ListWithInnerBinding

class ScrollToTopTask(private val fragment: ChatsFragment) : Runnable {
    override fun run() {
        (fragment.binding as ListWithInnerBinding).itemsList.scrollToPosition(0)
    }
}
