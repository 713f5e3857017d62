/*
 * Orders message items newest first by comparing right's creation time against left's.
 */
package app.chat.coroutines

import app.sybelio.android.entity.list_item.MessageItem

class MessageTimeComparator : Comparator<MessageItem> {

    override fun compare(left: MessageItem, right: MessageItem): Int {
        return compareValues(right.message.created, left.message.created)
    }
}
