/*
 * Renders an ActionItem as one button whose label, background tint, text colour and optional icon
 * come from the item, and reports taps on it. Each holder binds its inflated view once and
 * installs a click listener that posts FriendEvent.Action to the shared bus. onBindViewHolder only
 * restyles the button for the item at the given position.
 */
package app.sybelio.android.ui.socialmedia

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.sybelio.android.binding.ItemActionBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.util.common.itemContext
import app.util.common.items
import kotlin.reflect.KClass

class ActionItemDelegate constructor(
    private val bus: EventBus,
    private val itemType: KClass<ActionItem> = ActionItem::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_action
) : ItemDelegate() {

    class ActionItemViewHolder(itemView: View, bus: EventBus) : ItemViewHolder(itemView) {

        val binding: ItemActionBinding = ItemActionBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while the holder has no adapter position, for example
                // during removal, so a tap then posts nothing.
                if (adapterPosition == -1) return@setOnClickListener
                val item = items?.getOrNull(adapterPosition)?.let { it as ActionItem }
                if (item != null) bus.post(FriendEvent.Action(item))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return ActionItemViewHolder(parent.inflate(layoutRes), bus)
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as ActionItem
        val icon = item.icon
        holder as ActionItemViewHolder
        holder.binding.btAction.run {
            text = item.title
            backgroundTintList = ColorStateList.valueOf(item.backgroundTint)
            setTextColor(ColorStateList.valueOf(item.textColorTint))
            // A null icon passes null to setIcon, so a recycled button drops its previous item's
            // icon instead of keeping it.
            setIcon(icon?.let { ContextCompat.getDrawable(holder.itemContext, it) })
        }
    }
}
