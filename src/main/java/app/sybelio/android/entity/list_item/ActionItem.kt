/*
 * Describes action list entries as a sealed set of variants, each with a title, two color ints and
 * an icon fixed by the variant (Snapchat icon or none), and answers the DiffItem comparison hooks.
 */
package app.sybelio.android.entity.list_item

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.dopamine.android.R
import app.multitype.DiffItem
import app.util.common.isSameItem

sealed class ActionItem(
    open val title: String,
    @ColorInt open val backgroundTint: Int,
    @ColorInt open val textColorTint: Int,
    @DrawableRes val icon: Int? = null
) : DiffItem {

    data class ShareToSnapchat(
        override val title: String,
        override val backgroundTint: Int,
        override val textColorTint: Int
    ) : ActionItem(title, backgroundTint, textColorTint, R.drawable.ic_snapchat)

    data class AddFriend(
        override val title: String,
        override val backgroundTint: Int,
        override val textColorTint: Int
    ) : ActionItem(title, backgroundTint, textColorTint, null)

    override fun areItemsTheSame(other: DiffItem): Boolean {
        return isSameItem(other)
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        // Data-class equality compares the variant's class plus title and both tints; the icon
        // needs no comparison because each variant fixes it.
        return this == other
    }

    override fun getChangePayload(other: DiffItem): Any {
        return Unit
    }

    /**
     * The title is the unique property, so two actions with the same title return equal values
     * here, whatever their variant or colors.
     */
    override fun getUniqueProperty(): Any {
        return title
    }

}
