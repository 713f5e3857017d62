/*
 * Wraps a single text as a list entry, compared by equality and keyed by a constant.
 */
package app.sybelio.android.entity.list_item

import app.multitype.DiffItem
import app.util.common.isSameItem

data class DescriptionItem(val text: String) : DiffItem {

    override fun areItemsTheSame(other: DiffItem): Boolean {
        return isSameItem(other)
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun getChangePayload(other: DiffItem): Any = Unit

    /**
     * Every DescriptionItem returns this same value, whatever its text.
     */
    override fun getUniqueProperty(): Any = DescriptionItem::class.toString()

}
