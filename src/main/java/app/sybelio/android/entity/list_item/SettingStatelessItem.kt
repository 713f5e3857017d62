/*
 * Defines the fixed set of rows in a settings list, each carrying a display title, with only
 * SettingForm also carrying a link. Diffing keys each row by its concrete class name and compares
 * contents with data-class equality.
 */
package app.sybelio.android.entity.list_item

import app.multitype.DiffItem
import app.util.common.isSameItem

sealed class SettingStatelessItem(
    open val title: String,
    open val link: String?
) : DiffItem {

    /**
     * The key is the subclass name, so any two rows of the same subclass share one key whatever
     * their titles.
     */
    override fun getUniqueProperty(): Any = this::class.toString()
    override fun areItemsTheSame(other: DiffItem): Boolean = isSameItem(other)
    /**
     * Data-class equality covers only the constructor properties: title, plus link for
     * SettingForm.
     */
    override fun areContentsTheSame(other: DiffItem): Boolean = this == other
    override fun getChangePayload(other: DiffItem) = Unit

    data class AdvancedSettings(
        override val title: String
    ) : SettingStatelessItem(
        title = title,
        link = null
    )

    data class DeleteAccount(
        override val title: String
    ) : SettingStatelessItem(
        title = title,
        link = null
    )

    data class ChangeName(
        override val title: String
    ) : SettingStatelessItem(
        title = title,
        link = null
    )

    data class SettingForm(
        override val title: String,
        override val link: String
    ) : SettingStatelessItem(
        title = title,
        link = link
    )

    data class Logout(
        override val title: String
    ) : SettingStatelessItem(
        title = title,
        link = null
    )
}
