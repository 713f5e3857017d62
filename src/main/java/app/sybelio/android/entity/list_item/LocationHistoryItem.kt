/*
 * Wraps a location history entry for a list, keyed by its id, and reports a RelativeTime payload
 * when only the displayed relative time changed. Equality decides content changes, and
 * getChangePayload narrows which part changed.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.LocationHistory
import app.multitype.DiffItem
import app.util.common.isSameItem
import app.util.common.toPayload

data class LocationHistoryItem(val item: LocationHistory) : DiffItem {

    sealed class Payload {
        object RelativeTime : Payload()
    }

    override fun areItemsTheSame(other: DiffItem): Boolean {
        return isSameItem(other)
    }

    override fun areContentsTheSame(other: DiffItem): Boolean {
        // relativeTime is checked explicitly before full equality, so a relativeTime change counts
        // as a content change however LocationHistory defines equals.
        return if(other is LocationHistoryItem)
            other.item.relativeTime == item.relativeTime && this == other
        else
            this == other
    }

    override fun getChangePayload(other: DiffItem): Any {
        // Adds RelativeTime only when both items are LocationHistoryItem and their relativeTime
        // values differ; otherwise the list stays empty. Either way, it goes through toPayload.
        return buildList<Any> {
            if(other is LocationHistoryItem) {
                if(this@LocationHistoryItem.item.relativeTime != other.item.relativeTime) add(
                    Payload.RelativeTime)
            }
        }.toPayload()
    }

    override fun getUniqueProperty(): Any {
        return item.id
    }

}
