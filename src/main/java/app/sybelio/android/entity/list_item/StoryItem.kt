/*
 * Bundles a user, their location history and an optional activity type into one diffable list row.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.multitype.DiffItem
import app.util.common.isSameItem

class StoryItem(
    val user: User,
    val locationHistory: LocationHistory,
    val activityType: ActivityType?,
) : DiffItem {

    override fun getUniqueProperty(): Any = StoryItem::class.toString()
    override fun areItemsTheSame(other: DiffItem): Boolean = isSameItem(other)
    /**
     * StoryItem is not a data class and declares no equals, so == compares references and only the
     * same instance counts as unchanged.
     */
    override fun areContentsTheSame(other: DiffItem): Boolean = this == other
    override fun getChangePayload(other: DiffItem) = Unit
}
