/*
 * Multitype item delegate that renders StatisticItem rows from the item_statistic layout.
 * onCreateViewHolder inflates the layout into a holder that keeps its view binding.
 * onBindViewHolder writes the count and loads the activity type's image with Coil. onViewRecycled
 * clears that image request when the row is recycled.
 */
package app.sybelio.android.ui.socialmedia

import android.view.View
import android.view.ViewGroup
import app.sybelio.android.binding.ItemStatisticBinding
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.friend.event.EventBus
import app.dopamine.android.R
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ItemViewHolder
import app.ui.util.inflate
import app.util.common.clearImageRequest
import coil.load
import kotlin.reflect.KClass

class StatisticAdapter(
    bus: EventBus,
    val itemType: KClass<*> = StatisticItem::class,
    override val layoutRes : Int = R.layout.item_statistic
) : ItemDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ItemViewHolder {
        return StatisticViewHolder(parent.inflate(layoutRes, false))
    }

    override fun onBindViewHolder(
        items: List<DiffItem>,
        position: Int, holder: ItemViewHolder
    ) {
        // The cast throws ClassCastException if this delegate is bound to an item of another type.
        val item = items[position] as StatisticItem
        val statistic = item.statistic
        holder as StatisticViewHolder


        holder.binding.apply {
            tvStatistic.text = statistic.count.toString()
            // Clears the image left over from the previous binding so it does not show while the
            // new load runs.
            ivStatistic.setImageDrawable(null)
            ivStatistic.load(statistic.activityType?.imageUrl)
        }

    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        holder as StatisticViewHolder
        // Pairs with the load started in onBindViewHolder for this image view.
        holder.binding.ivStatistic.clearImageRequest()
    }

    class StatisticViewHolder(view: View) : ItemViewHolder(view) {
        /**
         * The binding is created once per holder and reused on every bind.
         */
        val binding = ItemStatisticBinding.bind(view)
    }

}
