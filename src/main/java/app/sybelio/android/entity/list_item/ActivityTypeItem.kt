/*
 * Wraps an activity type for a list, with an Empty variant for the no-data case, and implements
 * DiffItem so instances can be compared by class and by equality.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.ActivityType
import app.multitype.DiffItem
import app.util.common.isSameItem

sealed class ActivityTypeItem : DiffItem {

    object Empty: ActivityTypeItem()

    data class Data(
        val activityType: ActivityType
    ) : ActivityTypeItem()

    override fun areItemsTheSame(other: DiffItem): Boolean {
        return isSameItem(other)
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        return this == other
    }

    override fun getChangePayload(other: DiffItem): Any = Unit

    override fun getUniqueProperty(): Any {
        // The runtime class name is the key, so every Data instance yields the same value whatever
        // its activityType, and Empty yields a different one.
        return this::class.toString()
    }

}
