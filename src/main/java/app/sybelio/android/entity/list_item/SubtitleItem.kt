/*
 * Holds a single subtitle row of a diffable list.
 */
package app.sybelio.android.entity.list_item

import app.multitype.DiffItem
import app.util.common.isSameItem

data class SubtitleItem(
    val title: String
) : DiffItem {

    /**
     * The title itself is the key, so rows with equal titles share one key.
     */
    override fun getUniqueProperty(): Any = title
    override fun areItemsTheSame(other: DiffItem): Boolean = isSameItem(other)
    override fun areContentsTheSame(other: DiffItem): Boolean = this == other
    override fun getChangePayload(other: DiffItem) = Unit
}
