/*
 * Renders FriendItem.Unread rows in the chat layout: name, last message, its formatted time and a
 * circle-cropped avatar. Tapping anywhere on the row posts FriendUnreadMessage on the bus for the
 * row currently at that position.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.sybelio.android.binding.ItemFriendChatBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.ui.util.formattedTime
import app.ui.util.inflate
import app.util.common.items
import coil.loadAny
import coil.transform.CircleCropTransformation

/**
 * Row for a chat with unread messages; a tap posts FriendUnreadMessage on the bus.
 */
class UnreadDelegate(
    private val bus: EventBus,
    override val layoutRes: Int = R.layout.item_friend_chat
) : ItemDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder = UnreadViewHolder(parent.inflate(layoutRes), bus)

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as FriendItem.Unread
        with((holder as UnreadViewHolder).binding) {
            tvFriendName.text = item.user.displayName
            tvFriendLastMessage.text = item.chatMetadata.message
            tvFriendTime.text = item.chatMetadata.timestamp.formattedTime()
            // A user without an avatar gets the placeholder drawable instead.
            ivFriendPortrait.loadAny(item.user.avatar ?: R.drawable.ic_user_placeholder_high_contrast) {
                transformations(CircleCropTransformation())
            }
        }
    }

    /**
     * The click listener is set once per holder and reads the item when the click happens, so a
     * recycled holder posts the row it now shows. A stale position or a different item type posts
     * nothing.
     */
    class UnreadViewHolder(view: View, bus: EventBus) : ItemViewHolder(view) {
        val binding = ItemFriendChatBinding.bind(view)

        init {
            binding.root.setOnClickListener {
                (items?.getOrNull(adapterPosition) as? FriendItem.Unread)?.let { bus.post(FriendEvent.FriendUnreadMessage(it)) }
            }
        }
    }
}
