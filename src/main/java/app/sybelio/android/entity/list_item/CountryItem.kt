/*
 * Holds one country's name, flag drawable, code and dial code as a list entry, compared by
 * data-class equality and keyed by its code.
 */
package app.sybelio.android.entity.list_item

import androidx.annotation.DrawableRes
import app.multitype.DiffItem
import app.util.common.isSameItem

data class CountryItem(
    val name: String,
    @DrawableRes val flag: Int,
    val code: String,
    val dialCode: String
) : DiffItem {

    override fun areItemsTheSame(other: DiffItem): Boolean {
        return isSameItem(other)
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun getChangePayload(other: DiffItem): Any = Unit

    /**
     * Entries with equal codes give equal keys even if their name, flag or dial code differ.
     */
    override fun getUniqueProperty(): Any = code

}
