/*
 * Renders friend-suggestion rows in a multi-type list and turns taps on them into bus events. The
 * delegate creates one SuggestionViewHolder per inflated row. It binds the name, username and
 * avatar either all together or one field at a time through payloads, and it cancels image loads
 * when a row is recycled. Each holder wires its action and close buttons at creation to a listener
 * that finds the current item by adapter position and posts a send-request or close event.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.binding.ItemFriendSuggestionBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.remoteconfig.impl.AppSettings
import app.ui.util.inflate
import app.util.common.clearImageRequest
import app.util.common.formatWithLocale
import app.util.common.items
import coil.load
import coil.transform.CircleCropTransformation
import org.koin.core.KoinComponent
import org.koin.core.get
import kotlin.reflect.KClass

class FriendSuggestionItem(
    private val bus: EventBus,
    val itemType: KClass<FriendItem.Suggestion> = FriendItem.Suggestion::class,
    override val layoutRes: Int = R.layout.item_friend_suggestion
) :
    ItemDelegate(), KoinComponent {
    /**
     * Resolved from Koin on the first holder creation; the unsynchronized lazy expects that first
     * access to happen on one thread.
     */
    private val remoteConfig: AppSettings by lazy(LazyThreadSafetyMode.NONE) { get<AppSettings>() }

    override fun onCreateViewHolder(parent: ViewGroup): SuggestionViewHolder =
        SuggestionViewHolder(
            parent.inflate(layoutRes),
            bus,
            remoteConfig
        )

    override fun onViewRecycled(holder: ItemViewHolder) {
        holder as SuggestionViewHolder
        // Cancels any pending avatar load so it cannot finish into a row that now shows another
        // user.
        holder.binding.ivFriendSuggestionAvatar.clearImageRequest()
    }

    override fun onBindViewHolder(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder
    ) {
        holder as SuggestionViewHolder
        val item = items[position] as FriendItem.Suggestion

        // Clears the old picture first, so a reused row does not show the previous user's avatar
        // while the new load runs.
        holder.binding.ivFriendSuggestionAvatar.setImageDrawable(null)

        holder.bindDisplayName(item)
        holder.bindUsername(item)
        holder.bindAvatar(item)
    }

    override fun onBindViewHolderPartial(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder,
        payload: Any
    ) {
        holder as SuggestionViewHolder
        val item = items[position] as FriendItem.Suggestion
        // Payloads are matched by equality; an unrecognized payload leaves the row unchanged.
        if (payload == FriendItem.Payload.DisplayName) {
            holder.bindDisplayName(item)
        } else if (payload == FriendItem.Payload.Avatar) {
            holder.bindAvatar(item)
        } else if (payload == FriendItem.Payload.UsernameId) {
            holder.bindUsername(item)
        }
    }

    class SuggestionViewHolder(
        itemView: View,
        bus: EventBus,
        remoteConfig: AppSettings
    ) : ItemViewHolder(itemView) {
        val binding = ItemFriendSuggestionBinding.bind(itemView)

        init {
            // Listeners are attached once per holder and read the position at click time, so
            // rebinding never replaces them.
            binding.tvFriendSuggestionAction.setOnClickListener(SuggestionClickListener(0, this, bus))
            binding.ivFriendSuggestionClose.setOnClickListener(SuggestionClickListener(1, this, bus))
            // The button label is set once per holder, not on every bind.
            binding.tvFriendSuggestionAction.text = remoteConfig.formatWithLocale("add")
        }

        fun bindDisplayName(item: FriendItem.Suggestion) {
            binding.tvFriendSuggestionName.text = item.user.displayName
        }

        fun bindUsername(item: FriendItem.Suggestion) {
            binding.tvFriendSuggestionUsername.text = item.user.userNameId
        }

        fun bindAvatar(item: FriendItem.Suggestion) {
            val avatarURL = item.user.avatar
            if (avatarURL == null) {
                // A null avatar shows the placeholder directly, without the circle crop.
                binding.ivFriendSuggestionAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                binding.ivFriendSuggestionAvatar.load(avatarURL) {
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                    transformations(CircleCropTransformation())
                }

            }
        }

        // kind 0 is the action button (send request), kind 1 the close button
        class SuggestionClickListener(
            private val kind: Int,
            private val holder: SuggestionViewHolder,
            private val bus: EventBus
        ) :
            View.OnClickListener {
            override fun onClick(view: View?) {
                val position = holder.adapterPosition
                // -1 means the holder is not currently tied to an adapter position, for example
                // while it is being removed.
                if (position == -1) return
                val list = holder.items
                if (list == null) return
                val position2 = holder.adapterPosition
                // The position is re-read and bounds-checked against the list, so position 5 with
                // five items returns without posting.
                val item = if (position2 >= 0 && position2 < list.size) {
                    list[position2] as FriendItem.Suggestion
                } else {
                    return
                }
                // Any kind other than 0 posts the close event.
                if (kind == 0) {
                    bus.post(FriendEvent.SuggestionSendRequest(item))
                } else {
                    bus.post(FriendEvent.SuggestionClose(item))
                }
            }
        }

    }
}
