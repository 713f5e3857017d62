package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.PublicPreview
import lib.common.utils.CloseableUtils
import app.multitype.DiffItem

/**
 * Every instance shares one identity string, so this item is expected to appear at most once in a
 * list.
 */
data class PublicPreviewItem(val item: PublicPreview) : DiffItem {

    /**
     * Data-class equality compares the wrapped PublicPreview, so content changes depend on its own
     * equals.
     */
    override fun areContentsTheSame(other: DiffItem): Boolean = this == other

    override fun areItemsTheSame(other: DiffItem): Boolean =
        CloseableUtils.isSameItem(this, other)

    override fun getChangePayload(other: DiffItem): Any = Unit

    override fun getUniqueProperty(): Any = PublicPreviewItem::class.toString()
}
