/*
 * Renders an open friend request row in a multi-type RecyclerView list and turns taps on it into
 * events on the EventBus. The delegate creates one holder per inflated row and hands it the
 * Koin-injected AppSettings and the bus. The holder wires its click listeners once, at creation,
 * and labels the accept and reject buttons from remote config. Full binds set the name, Snapchat
 * name and avatar, while partial and payload binds refresh only the part named by a
 * FriendItem.Payload. Clicks look up the item by adapter position at tap time, so a recycled
 * holder posts events for the row it currently shows.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.binding.ItemFriendOpenRequestBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.remoteconfig.impl.AppSettings
import app.ui.util.inflate
import app.util.common.formatWithLocale
import app.util.common.items
import coil.load
import coil.transform.CircleCropTransformation
import org.koin.core.KoinComponent
import org.koin.core.inject
import kotlin.reflect.KClass

/**
 * Every bind method casts its item to FriendItem.OpenRequest, so an item of any other class
 * reaching this delegate would throw a ClassCastException.
 */
class FriendRequestDelegate(
    private val bus: EventBus,
    val itemType: KClass<FriendItem.OpenRequest> = FriendItem.OpenRequest::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_friend_open_request,
) : ItemDelegate(), KoinComponent {

    /**
     * Koin resolves this lazily on first access, which happens in onCreateViewHolder when the
     * first holder is built.
     */
    private val remoteConfig: AppSettings by inject()

    class FriendRequestHolder(
        remoteConfig: AppSettings,
        bus: EventBus,
        view: View
    ) : ItemViewHolder(view) {
        val binding = ItemFriendOpenRequestBinding.bind(view)

        // Listeners are attached once per holder rather than on every bind, so rebinding never
        // stacks them. The row, accept and decline taps each post a different FriendEvent for the
        // same item.
        init {
            binding.root.setOnClickListener {
                bus.postRequestEvent {
                    FriendEvent.FriendOpenRequest(it)
                }
            }

            binding.tvFriendRequestAccept.setOnClickListener {
                bus.postRequestEvent {
                    FriendEvent.FriendOpenRequestAccept(it)
                }
            }

            binding.tvFriendRequestDecline.setOnClickListener {
                bus.postRequestEvent {
                    FriendEvent.FriendOpenRequestDecline(it)
                }
            }

            // The labels come from remote config keys and do not depend on the item, so they are
            // set once here instead of in the bind methods.
            binding.tvFriendRequestAccept.text = remoteConfig.formatWithLocale("accept")
            binding.tvFriendRequestDecline.text = remoteConfig.formatWithLocale("reject")
        }

        // Posts the event for the request at this holder's position, if it is still in the list
        private inline fun EventBus.postRequestEvent(
            crossinline onBind: (
                FriendItem.OpenRequest
            ) -> FriendEvent
        ) {
            // While a row is being removed or not yet laid out, its position is NO_POSITION, and a
            // tap then posts nothing.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                val currentList = items
                // This also drops the tap when the list is null or has shrunk, for example
                // adapterPosition 5 with only 3 items.
                if (currentList != null && adapterPosition in currentList.indices) {
                    val item = currentList[adapterPosition] as FriendItem.OpenRequest

                    post(onBind(item))
                }
            }
        }

        // With no avatar, the placeholder drawable itself is loaded without a circle crop.
        // Otherwise, the URL is loaded with that placeholder shown until it arrives, and the
        // result is cropped to a circle.
        fun bindAvatar(item: FriendItem.OpenRequest) {
            binding.ivFriendRequestAvatar.let {
                if (item.user.avatar == null) {
                    it.load(R.drawable.ic_user_placeholder_high_contrast)
                } else {
                    it.load(item.user.avatar) {
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                }
            }
        }

        fun bindName(item: FriendItem.OpenRequest) {
            binding.tvFriendRequestName.text = item.user.displayName
        }

        fun bindSnapchatName(item: FriendItem.OpenRequest) {
            // A null name and an empty name both hide the view. The text is still assigned so the
            // view always holds the current item's value.
            binding.tvFriendSnapchatName.visibility = if (item.user.snapchatName.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            binding.tvFriendSnapchatName.text = item.user.snapchatName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return FriendRequestHolder(
            remoteConfig = remoteConfig,
            bus = bus,
            view = parent.inflate(layoutRes)
        )
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as FriendItem.OpenRequest
        val viewHolder = holder as FriendRequestHolder
        viewHolder.bindName(item)
        viewHolder.bindSnapchatName(item)
        viewHolder.bindAvatar(item)
    }

    /**
     * Handles a single payload. A payload other than the three listed matches no branch and
     * changes nothing.
     */
    override fun onBindViewHolderPartial(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder,
        payload: Any
    ) {
        val item = items[position] as FriendItem.OpenRequest
        val viewHolder = holder as FriendRequestHolder
        when (payload) {
            FriendItem.Payload.DisplayName -> {
                viewHolder.bindName(item)
            }

            FriendItem.Payload.SnapchatName -> {
                viewHolder.bindSnapchatName(item)
            }

            FriendItem.Payload.Avatar -> {
                viewHolder.bindAvatar(item)
            }
        }
    }

    override fun onBindViewHolderPayloads(
        items: List<DiffItem>,
        position: Int,
        holder: ItemViewHolder,
        payloads: List<Any>
    ) {
        // After the superclass call, only the first matching branch runs. If payloads contain both
        // DisplayName and Avatar, for example, only bindName is called.
        super.onBindViewHolderPayloads(items, position, holder, payloads)
        val item = items[position] as FriendItem.OpenRequest
        val viewHolder = holder as FriendRequestHolder
        when {
            payloads.any { it == FriendItem.Payload.DisplayName } -> {
                viewHolder.bindName(item)
            }

            payloads.any { it == FriendItem.Payload.SnapchatName } -> {
                viewHolder.bindSnapchatName(item)
            }

            payloads.any { it == FriendItem.Payload.Avatar } -> {
                viewHolder.bindAvatar(item)
            }
        }
    }
}
