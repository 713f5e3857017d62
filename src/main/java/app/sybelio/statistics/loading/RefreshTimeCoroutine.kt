/*
 * Recomputes each history item's relative time label and posts the rebuilt list with the
 * onboarding description appended last; if viewModel.items holds null, nothing is posted.
 */
package app.sybelio.statistics.loading

import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.multitype.DiffItem
import app.ui.util.relativeTime
import app.util.common.formatWithLocale
import com.google.firebase.Timestamp

class RefreshTimeCoroutine(private val viewModel: StatisticsViewModel) {
    operator fun invoke() {
        // One snapshot of now is shared by all items so their labels agree.
        val currentTimestamp = Timestamp.now().toDate()
        // Items other than LocationHistoryItem, including the previous description, are dropped
        // here; an item with no currentLocationTimestamp gets a null relativeTime.
        viewModel.items.value?.filterIsInstance<LocationHistoryItem>()?.map { locationHistoryItem ->
            LocationHistoryItem(
                item = locationHistoryItem.item.copy(
                    relativeTime = locationHistoryItem.item.currentLocationTimestamp?.relativeTime(
                        now = currentTimestamp,
                        momentAgoLabel = viewModel.profileRepository.formatWithLocale("a_moment_ago"),
                        todayLabel = viewModel.profileRepository.formatWithLocale("date_today"),
                        yesterdayLabel = viewModel.profileRepository.formatWithLocale("date_yesterday")
                    )
                )
            )
        }?.toMutableList<DiffItem>()?.apply {
            add(
                DescriptionItem(
                    text = viewModel.profileRepository.formatWithLocale("history_list_onboarding")
                )
            )
        }?.let {
            viewModel.items.postValue(it)
        }
    }
}
