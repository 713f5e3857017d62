/*
 * Adapter delegate for SocialMediaItem rows. onCreateViewHolder inflates layoutRes and hands the
 * shared EventBus to each view holder. On bind, the icon is sized as a square derived from the
 * screen width and its resource is loaded with Coil. A click on a row posts a SocialMedia event
 * carrying that row's item on the bus.
 */
package app.sybelio.android.ui.socialmedia

import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.inflate
import app.sybelio.android.binding.ItemSocialMediaBinding
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent.SocialMedia
import app.dopamine.android.R
import coil.load
import app.util.common.itemContext
import app.util.common.items

class SocialMediaItemDelegate(
    private val bus: EventBus,
    private val itemType: Any = SocialMediaItem::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_social_media,
) : ItemDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return SocialMediaViewHolder(parent.inflate(layoutRes), bus)
    }

    override fun onBindViewHolder(
        items: List<DiffItem>,
        position: Int,
        viewHolder: ItemViewHolder
    ) {
        // Both casts assume the adapter sends only SocialMediaItem rows and holders made by this
        // delegate here; anything else throws ClassCastException.
        val item = items[position] as SocialMediaItem
        viewHolder as SocialMediaViewHolder
        val params =
            viewHolder.binding.ivMessengerIcon.layoutParams as ViewGroup.MarginLayoutParams

        // Calculate the width and height dynamically
        val displayMetrics = viewHolder.itemContext.resources.displayMetrics
        // Screen width minus ten start margins, split five ways: width 1080 px and marginStart 12
        // gives (1080 - 120) / 5 = 192 px per side.
        val totalParamsMargin = (displayMetrics.widthPixels - params.marginStart * 10) / 5
        params.width = totalParamsMargin
        params.height = totalParamsMargin

        viewHolder.binding.apply {
            tvMessengerName.text = item.name
            ivMessengerIcon.apply {
                // params is the icon's own layout params, changed in place; setting it again
                // applies the new size.
                ivMessengerIcon.layoutParams = params
                load(item.iconResId)
            }
        }
    }

    class SocialMediaViewHolder(
        itemView: View,
        bus: EventBus
    ) : ItemViewHolder(itemView) {
        val binding: ItemSocialMediaBinding = ItemSocialMediaBinding.bind(itemView)

        init {
            binding.root.setOnClickListener {
                // adapterPosition is NO_POSITION while the holder is not bound to a row, so such
                // clicks are ignored.
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }

                // getOrNull means a null list or an out-of-range position posts nothing.
                items?.getOrNull(position)?.let {
                    bus.post(SocialMedia(it as SocialMediaItem))
                }
            }
        }
    }
}
