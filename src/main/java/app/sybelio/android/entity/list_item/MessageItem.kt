/*
 * Wraps a chat message as either the user's own or a friend's, keyed by the message id, with
 * content changes decided by data-class equality.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.Message
import app.multitype.DiffItem
import app.util.common.isSameItem

sealed class MessageItem(open val message: Message) : DiffItem {

    /**
     * Because data-class equality includes the class, the same message wrapped as Mine and as
     * Friend is not equal.
     */
    data class Mine(override val message: Message) : MessageItem(message)
    data class Friend(override val message: Message) : MessageItem(message)

    override fun areItemsTheSame(other: DiffItem): Boolean {
        return isSameItem(other)
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun getChangePayload(other: DiffItem): Any {
        return Unit
    }

    override fun getUniqueProperty(): Any {
        // Mine and Friend wrappers of one message return the same id here.
        return message.id
    }

}
