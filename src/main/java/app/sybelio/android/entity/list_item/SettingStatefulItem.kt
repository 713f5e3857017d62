/*
 * Models toggleable setting rows, each with a title and an enabled flag, for a diffing list that
 * gets no change payload.
 */
package app.sybelio.android.entity.list_item

import app.util.common.isSameItem
import app.multitype.DiffItem

sealed class SettingStatefulItem(
    open val title: String,
    open val isEnabled: Boolean
) : DiffItem {

    override fun areContentsTheSame(other: DiffItem): Boolean = this == other

    override fun areItemsTheSame(other: DiffItem): Boolean =
        isSameItem(other)

    override fun getChangePayload(other: DiffItem): Any = Unit

    /**
     * Rows are keyed by title, so toggling isEnabled keeps the key while areContentsTheSame turns
     * false.
     */
    override fun getUniqueProperty(): String = title

    data class SuggestedFriend(
        override val title: String,
        override val isEnabled: Boolean
    ) : SettingStatefulItem(title, isEnabled)

    data class UserSearch(
        override val title: String,
        override val isEnabled: Boolean
    ) : SettingStatefulItem(title, isEnabled)
}
