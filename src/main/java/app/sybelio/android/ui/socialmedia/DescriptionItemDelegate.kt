/*
 * Shows a DescriptionItem's text in a row whose root view is itself the text view. The bus
 * parameter is taken but not stored, and the holder installs no click listener, so these rows post
 * no events.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.friend.event.EventBus
import app.dopamine.android.R
import app.sybelio.android.binding.ItemDescriptionBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import kotlin.reflect.KClass

class DescriptionItemDelegate constructor(
    bus: EventBus,
    private val itemType: KClass<DescriptionItem> = DescriptionItem::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_description
) : ItemDelegate() {

    class DescriptionItemViewHolder(itemView: View) : ItemViewHolder(itemView) {

        val binding: ItemDescriptionBinding = ItemDescriptionBinding.bind(itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return DescriptionItemViewHolder(parent.inflate(layoutRes))
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as DescriptionItem
        holder as DescriptionItemViewHolder
        // Each bind overwrites the text, so a recycled row never keeps the previous item's
        // description.
        holder.binding.root.text = item.text
    }
}
