/*
 * Shows a friend's chat message as a row with the message content and its creation time, formatted
 * by formattedTime. The bus parameter is not kept and the holder installs no click listener.
 * Binding the two text views for each position is the only work done.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.friend.event.EventBus
import app.dopamine.android.R
import app.sybelio.android.binding.ItemFriendMessageBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.formattedTime
import app.ui.util.inflate
import kotlin.reflect.KClass

class MessageItemDelegate constructor(
    bus: EventBus,
    private val itemType: KClass<MessageItem.Friend> = MessageItem.Friend::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_friend_message
) : ItemDelegate() {

    class MessageItemViewHolder(itemView: View) : ItemViewHolder(itemView) {

        val binding: ItemFriendMessageBinding = ItemFriendMessageBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return MessageItemViewHolder(parent.inflate(layoutRes))
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        // Only MessageItem.Friend items are handled here. The item at this position must be of
        // that type for the cast to succeed.
        val item = items[position] as MessageItem.Friend
        holder as MessageItemViewHolder
        holder.binding.run {
            tvMessage.text = item.message.content
            tvMessageTime.text = item.message.created.formattedTime()
        }
    }
}
