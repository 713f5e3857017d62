/*
 * Lists countries as text rows that show the name and dial code through the country_code_pattern
 * string, with the flag applied through setDrawable. Tapping a row posts FriendEvent.Country on
 * the shared bus. Each holder binds its view and installs the click listener once, when it is
 * created. onBindViewHolder only rewrites the text and flag for each position.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.sybelio.android.binding.ItemCountryBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.ui.util.setDrawable
import app.util.common.itemContext
import app.util.common.items
import kotlin.reflect.KClass

class CountryItemDelegate constructor(
    private val bus: EventBus,
    private val itemType: KClass<CountryItemDelegate> = CountryItemDelegate::class,
    @LayoutRes override val layoutRes: Int = R.layout.item_country
) : ItemDelegate() {

    class CountryItemViewHolder(itemView: View, bus: EventBus) : ItemViewHolder(itemView) {

        val binding: ItemCountryBinding = ItemCountryBinding.bind(itemView)

        init {
            itemView.setOnClickListener {
                // Nothing is posted when the holder has no adapter position (-1), the item list is
                // null, or the position is beyond the end of the list.
                adapterPosition
                    .takeIf { it > -1 }
                    ?.let { position ->
                        items?.getOrNull(position)
                            ?.let { it as CountryItem }
                            ?.let { bus.post(FriendEvent.Country(it)) }
                    }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return CountryItemViewHolder(parent.inflate(layoutRes), bus)
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as CountryItem
        holder as CountryItemViewHolder
        holder.binding.tvCountry.run {
            // The name is passed first and the dial code second, so the pattern's placeholders
            // must take their arguments in that order.
            text = holder.itemContext.getString(
                R.string.country_code_pattern,
                item.name,
                item.dialCode
            )
            setDrawable(item.flag)
        }
    }
}
