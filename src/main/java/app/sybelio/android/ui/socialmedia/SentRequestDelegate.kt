/*
 * Renders FriendItem.SentRequest rows in the friend-suggestion layout: name, user name id and a
 * circle-cropped avatar. The action label is fixed to the localized friend_request_sent text and
 * disabled. When the close icon is tapped, the view holder posts a FriendSentRequestClose event
 * for its current row on the bus.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.remoteconfig.impl.AppSettings
import app.sybelio.android.binding.ItemFriendSuggestionBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.ui.util.inflate
import app.util.common.formatWithLocale
import app.util.common.items
import coil.loadAny
import coil.transform.CircleCropTransformation
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Row for a friend request this user sent; the close button posts FriendSentRequestClose.
 */
class SentRequestDelegate(
    private val bus: EventBus,
    override val layoutRes: Int = R.layout.item_friend_suggestion
) : ItemDelegate(), KoinComponent {

    /**
     * Resolved from Koin on first access, which happens when the first view holder is created.
     */
    private val remoteConfig: AppSettings by inject()

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder =
        SentRequestViewHolder(parent.inflate(layoutRes), bus, remoteConfig)

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as FriendItem.SentRequest
        with((holder as SentRequestViewHolder).binding) {
            tvFriendSuggestionName.text = item.user.displayName
            tvFriendSuggestionUsername.text = item.user.userNameId
            // A user without an avatar gets the placeholder drawable instead.
            ivFriendSuggestionAvatar.loadAny(item.user.avatar ?: R.drawable.ic_user_placeholder_high_contrast) {
                transformations(CircleCropTransformation())
            }
        }
    }

    /**
     * The label text and disabled state are set once in init, because they do not depend on the
     * bound item.
     */
    class SentRequestViewHolder(view: View, bus: EventBus, remoteConfig: AppSettings) : ItemViewHolder(view) {
        val binding = ItemFriendSuggestionBinding.bind(view)

        init {
            binding.tvFriendSuggestionAction.text = remoteConfig.formatWithLocale("friend_request_sent")
            binding.tvFriendSuggestionAction.isEnabled = false
            // The row is looked up by adapterPosition when the click happens. If the position is
            // stale or the item is of another type, nothing is posted.
            binding.ivFriendSuggestionClose.setOnClickListener {
                (items?.getOrNull(adapterPosition) as? FriendItem.SentRequest)?.let { bus.post(FriendEvent.FriendSentRequestClose(it)) }
            }
        }
    }
}
