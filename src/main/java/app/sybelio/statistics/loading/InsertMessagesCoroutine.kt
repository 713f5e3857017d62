/*
 * Builds the rows for the location history list. Newly loaded entries are merged with the
 * LocationHistoryItems the view model already shows, ordered newest first, and followed by a
 * localized description row. It also stores the oldest loaded timestamp on the view model as the
 * paging cursor.
 */
package app.sybelio.statistics.loading

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.multitype.DiffItem
import app.util.SortComparators.locationHistoryComparator
import app.ui.util.relativeTime
import app.util.common.formatWithLocale
import com.google.firebase.Timestamp

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun insertMessages(viewModel: StatisticsViewModel, items: List<LocationHistory>): List<DiffItem> {
    val currentDate = Timestamp.now().toDate()

    // New entries together with those already shown, without duplicates, newest first
    val sortedItems = buildList<LocationHistoryItem> {
        // onEach writes relativeTime onto the incoming LocationHistory objects themselves. An
        // entry without a timestamp gets null, and the three labels are looked up again for every
        // entry.
        items.asSequence()
            .onEach { locationHistory ->
                locationHistory.relativeTime = locationHistory.currentLocationTimestamp
                    ?.let {
                        it.relativeTime(
                            now = currentDate,
                            momentAgoLabel = viewModel.profileRepository.formatWithLocale(
                                key = "a_moment_ago"
                            ),
                            todayLabel = viewModel.profileRepository.formatWithLocale(
                                key = "date_today"
                            ),
                            yesterdayLabel = viewModel.profileRepository.formatWithLocale(
                                key = "date_yesterday"
                            )
                        )
                    }
            }
            .map(::LocationHistoryItem)
            .let { addAll(it) }

        // Existing items are added after the new ones. Because distinct keeps the first of equal
        // items, a new item replaces an equal one already shown.
        viewModel.items.value?.filterIsInstance<LocationHistoryItem>()?.let { addAll(it) }
    }
        .distinct()
        .sortedByDescending { it.item.currentLocationTimestamp }
        .toList()

    // The entry that sorts last under locationHistoryComparator (newest first), the oldest loaded,
    // sets the timestamp saved on the view model as the paging cursor; an empty list stores null.
    val timestamp = sortedItems
        .maxWithOrNull(locationHistoryComparator)
        ?.item
        ?.currentLocationTimestamp

    viewModel.lastTimestamp = if (timestamp != null) {
        timestamp
    } else {
        null
    }

    // The description row is always last, even when there are no history items.
    return buildList<DiffItem> {
        addAll(sortedItems)
        add(
            DescriptionItem(
                text = viewModel.profileRepository.formatWithLocale(
                    key = "history_list_onboarding"
                )
            )
        )
    }
}
