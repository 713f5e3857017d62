/*
 * Renders a SettingStatefulItem as a switch labelled with its title and reports user toggles as
 * FriendEvent.SettingStateful on bus. The checked-change listener is set once per
 * SettingStatefulViewHolder, before any bind, so it also fires when onBindViewHolder assigns
 * isChecked. The listener filters out that case by comparing against the bound item.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.dopamine.android.R
import app.sybelio.android.binding.ItemSettingStatefulBinding
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.util.common.items
import kotlin.reflect.KClass

/**
 * Binds [SettingStatefulItem] rows as switches; a changed switch posts a setting event.
 */
class SettingStatefulDelegate(
    private val bus: EventBus,
    val itemType: KClass<*> = SettingStatefulItem::class,
    val layoutId: Int = R.layout.item_setting_stateful
) : ItemDelegate() {

    override val layoutRes: Int
        get() = layoutId

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return SettingStatefulViewHolder(
            parent.inflate(layoutId),
            bus
        )
    }

    override fun onBindViewHolder(items: List<DiffItem>, position: Int, holder: ItemViewHolder) {
        val item = items[position] as SettingStatefulItem
        with((holder as SettingStatefulViewHolder).binding) {
            smSetting.text = item.title
            smSetting.isChecked = item.isEnabled
        }
    }

    class SettingStatefulViewHolder(view: View, bus: EventBus) : ItemViewHolder(view) {
        val binding: ItemSettingStatefulBinding =
            ItemSettingStatefulBinding.bind(view).apply {
                smSetting.setOnCheckedChangeListener { _, isChecked ->
                    if (adapterPosition != -1) {
                        items?.getOrNull(adapterPosition)?.let {
                            val item = it as SettingStatefulItem
                            // Binding sets the same state again; only real changes are posted
                            if (isChecked != item.isEnabled)
                                bus.post(FriendEvent.SettingStateful(item, isChecked))
                        }
                    }
                }
            }
    }
}
