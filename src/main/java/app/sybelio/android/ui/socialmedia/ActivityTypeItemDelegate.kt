/*
 * Shows a row of activity-type images and posts FriendEvent.ActivityType for the tapped item.
 * Binding loads the image with Coil for Data items and blanks other items. Margins are set in
 * onViewAttachedToWindow, from the holder's adapter position at attach time, and onViewRecycled
 * clears the pending image load so a reused view does not get a stale image.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.sybelio.android.binding.ItemActivityTypeBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.ui.util.setNewMargins
import app.util.common.getDimenPx
import app.util.common.isLast
import app.util.common.itemContext
import app.util.common.items
import coil.clear
import coil.load
import kotlin.reflect.KClass

class ActivityTypeItemDelegate constructor(
    private val bus: EventBus,
    private val itemType: KClass<ActivityTypeItem> = ActivityTypeItem::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_activity_type
) : ItemDelegate() {

    class ActivityTypeItemViewHolder(itemView: View, bus: EventBus) : ItemViewHolder(itemView) {

        val binding: ItemActivityTypeBinding = ItemActivityTypeBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                // Nothing is posted when the position is -1, the item list is null, or the
                // position is past the end of the list.
                adapterPosition
                    .takeIf { it > -1 }
                    ?.let { position ->
                        items?.getOrNull(position)
                            ?.let { it as ActivityTypeItem }
                            ?.let { bus.post(FriendEvent.ActivityType(it)) }
                    }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return ActivityTypeItemViewHolder(parent.inflate(layoutRes), bus)
    }

    override fun onViewAttachedToWindow(holder: ItemViewHolder) {
        val h = holder as ActivityTypeItemViewHolder
        val metrics = h.itemContext.resources.displayMetrics
        val itemSize = h.itemContext.getDimenPx(R.dimen.item_activity_type_size)
        // Spacing for seven items across the screen; the first and last item are offset to the centre
        val adjusted = (metrics.widthPixels - itemSize * 7) / 14
        // On the same screen, 540 - 60 = 480, so a 480 px start margin puts the first item's
        // centre at 540 px, the middle of the screen.
        val off = metrics.widthPixels / 2 - itemSize / 2
        when {
            h.adapterPosition == 0 ->
                h.binding.root.setNewMargins(
                    start = off,
                    end = adjusted
                )

            // Position 0 is tested first, so in a one-item list that item gets the centring start
            // margin and only the normal end margin.
            h.isLast(h.adapterPosition) ->
                h.binding.root.setNewMargins(start = adjusted, end = off)
            else -> h.binding.root.setNewMargins(start = adjusted, end = adjusted)
        }
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        (holder as ActivityTypeItemViewHolder).binding.ivActivityType.clear()
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as ActivityTypeItem
        holder as ActivityTypeItemViewHolder
        // Clearing the image before the branch stops a recycled view from showing its previous
        // image while the new one loads.
        holder.binding.ivActivityType.setImageDrawable(null)
        when (item) {
            is ActivityTypeItem.Data -> {
                holder.binding.ivActivityType.load(item.activityType.imageUrl)
                holder.binding.root.tag = item.activityType.id
                holder.binding.root.setBackgroundResource(R.drawable.shape_activity_type)
            }

            else -> {
                holder.binding.ivActivityType.setImageDrawable(null)
                // Dropping the background stops a reused view from keeping the shape that was set
                // for a Data item.
                holder.binding.root.background = null
            }
        }
    }
}
