/*
 * Wraps a PublicPreview as a diffable list row whose contents compare by data-class equality on
 * item.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.PublicPreview
import app.util.common.isSameItem
import app.multitype.DiffItem

data class PublicPreviewItem(val item: PublicPreview) : DiffItem {

    override fun areContentsTheSame(other: DiffItem): Boolean = this == other

    override fun areItemsTheSame(other: DiffItem): Boolean =
        isSameItem(other)

    override fun getChangePayload(other: DiffItem): Any = Unit

    /**
     * Every instance returns this same class-name key, whatever its item.
     */
    override fun getUniqueProperty(): Any = PublicPreviewItem::class.toString()
}
