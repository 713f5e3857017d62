/*
 * Renders a SettingStatelessItem as a menu entry showing its title and reports a tap anywhere on
 * the row as FriendEvent.SettingStateless on bus. The click listener is attached once, when each
 * SettingStatelessViewHolder binds its views. It reads the item at click time instead of keeping
 * the bound one, so rebinding the holder to another position needs no new listener.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.sybelio.android.binding.ItemSettingStatelessBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.util.common.items
import kotlin.reflect.KClass

/**
 * Binds [SettingStatelessItem] rows as clickable menu entries; a click posts a setting event.
 */
class SettingStatelessDelegate(
    private val bus: EventBus,
    val itemType: KClass<*> = SettingStatelessItem::class,
    val layoutId: Int = R.layout.item_setting_stateless
) : ItemDelegate() {

    override val layoutRes: Int
        get() = layoutId

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return SettingStatelessViewHolder(
            parent.inflate(layoutId),
            bus
        )
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as SettingStatelessItem
        with((holder as SettingStatelessViewHolder).binding) {
            tvMenuName.text = item.title
        }
    }

    class SettingStatelessViewHolder(view: View, bus: EventBus) : ItemViewHolder(view) {
        val binding: ItemSettingStatelessBinding =
            ItemSettingStatelessBinding.bind(view).apply {
                root.setOnClickListener {
                    // Taps while the position is -1, or beyond the end of items, post nothing.
                    if (adapterPosition != -1) {
                        items?.getOrNull(adapterPosition)?.let {
                            // Throws ClassCastException if the clicked entry is not a
                            // SettingStatelessItem.
                            val item = it as SettingStatelessItem
                            bus.post(FriendEvent.SettingStateless(item))
                        }
                    }
                }
            }
    }
}
