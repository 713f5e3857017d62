/*
 * Wraps one CheckInStatistic as a diffable list row.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.CheckInStatistic
import app.multitype.DiffItem
import app.util.common.isSameItem

data class StatisticItem(
    val statistic: CheckInStatistic
) : DiffItem {

    /**
     * This key is constant, so every StatisticItem yields the same key; content checks then
     * compare the wrapped statistic.
     */
    override fun getUniqueProperty(): Any = StatisticItem::class.toString()
    override fun areItemsTheSame(other: DiffItem): Boolean = isSameItem(other)
    override fun areContentsTheSame(other: DiffItem): Boolean = this == other
    override fun getChangePayload(other: DiffItem) = Unit
}
