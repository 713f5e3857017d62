/*
 * Chains comparators for list sorting: a SwitchableComparator first runs its inner comparator and
 * only on a tie (0) applies its own compareBy rule. statisticComparator orders by count
 * descending, then by activity type position. friendComparator orders Unread before other friends,
 * then by the last-activity value, then by location or chat timestamp, with the newest first.
 * Items are cast to the type each mode expects, so a comparator used with the wrong item type
 * throws ClassCastException.
 */
package app.util

import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.entity.list_item.StatisticItem

import java.util.Comparator

object SortComparators {
    val statisticComparator: Comparator<StatisticItem> =
        SwitchableComparator(SORT_BY_ACTIVITY, FriendTypeComparator(SORT_BY_ACTIVITY_COUNT))

    val friendComparator: Comparator<FriendItem> =
        SwitchableComparator(
            SORT_BY_LAST_LOCATION,
            SwitchableComparator(SORT_BY_LAST_ACTIVITY, FriendTypeComparator(SORT_BY_FRIEND_TYPE))
        )

    /**
     * Newest location first, and because the arguments are swapped, items with a null timestamp
     * sort last.
     */
    val locationHistoryComparator: Comparator<LocationHistoryItem> =
        Comparator { o1, o2 -> compareValues(o2.item.currentLocationTimestamp, o1.item.currentLocationTimestamp) }

    /**
     * Ascending priority puts Unread (-1) before Friend and Chat (1), which tie with each other
     * and fall through to the outer tie-breakers.
     */
    private class FriendTypeComparator<T>(val compareBy: Int) : Comparator<T> {
        override fun compare(o1: T, o2: T): Int = when (compareBy) {
            SORT_BY_FRIEND_TYPE -> compareValues(getPriority(o1), getPriority(o2))
            // The arguments are swapped for descending order: counts 5 and 2 give compareValues(2,
            // 5) < 0, so the item with 5 comes first.
            SORT_BY_ACTIVITY_COUNT -> compareValues(
                (o2 as StatisticItem).statistic.count,
                (o1 as StatisticItem).statistic.count
            )
            else -> throw NullPointerException()
        }

        /**
         * Any FriendItem subtype other than these three throws IllegalArgumentException.
         */
        private fun getPriority(item: Any?) = when (item as FriendItem) {
            is FriendItem.Unread -> PRIORITY_UNREAD
            is FriendItem.Friend -> PRIORITY_FRIEND
            is FriendItem.Chat -> PRIORITY_FRIEND
            else -> throw IllegalArgumentException()
        }
    }

    private class SwitchableComparator<T>(val compareBy: Int, val comparator: Comparator<T>) :
        Comparator<T> {
        override fun compare(o1: T, o2: T) = comparator.compare(o1, o2).let { result ->
            // Use the comparator first otherwise use the switchable logic
            if (result == FRIENDS_EQUAL) {
                when (compareBy) {
                    // Descending, so newer timestamps come first and nulls come last.
                    SORT_BY_LAST_LOCATION -> compareValues(getComparableParam((o2 as FriendItem)), getComparableParam(o1 as FriendItem))
                    // Values can be timestamps (Unread) or Booleans (Friend, Chat); the priority
                    // step has already split Unread from the rest, so only like types meet here,
                    // and active check-ins (true) sort before false.
                    SORT_BY_LAST_ACTIVITY -> compareValues(getChatComparableParam(o2 as FriendItem), getChatComparableParam(o1 as FriendItem))
                    SORT_BY_ACTIVITY -> {
                        val o1ActivityTypePosition = (o1 as StatisticItem).statistic.activityType?.position
                        val o2ActivityTypePosition = (o2 as StatisticItem).statistic.activityType?.position
                        // Ascending position, and compareValues puts a null activity type first.
                        compareValues(o1ActivityTypePosition, o2ActivityTypePosition)
                    }
                    else -> throw NullPointerException()
                }
            } else {
                result
            }
        }

        private fun getChatComparableParam(item: FriendItem): Comparable<*>? {
            return when (item) {
                is FriendItem.Unread -> item.chatMetadata.timestamp
                is FriendItem.Friend -> item.user.isActiveCheckin
                is FriendItem.Chat -> item.user.isActiveCheckin
                else -> throw IllegalArgumentException()
            }
        }

        private fun getComparableParam(item: FriendItem): Comparable<*>? =
            when (item) {
                is FriendItem.Unread -> item.chatMetadata.timestamp
                is FriendItem.Friend -> item.user.currentLocationTimestamp
                is FriendItem.Chat -> item.chatMetadata?.timestamp
                else -> throw IllegalArgumentException()
            }
    }

    /**
     * The mode values overlap across the two classes (0 means friend type for one and activity for
     * the other), so each constant is only meaningful to the class that receives it.
     */
    private const val SORT_BY_FRIEND_TYPE = 0
    private const val SORT_BY_ACTIVITY_COUNT = 1

    private const val SORT_BY_ACTIVITY = 0
    private const val SORT_BY_LAST_ACTIVITY = 1
    private const val SORT_BY_LAST_LOCATION = 2

    private const val FRIENDS_EQUAL = 0

    private const val PRIORITY_UNREAD = -1
    private const val PRIORITY_FRIEND = 1
}
