package app.sybelio.statistics.loading

import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.ui.util.relativeTime
import app.util.common.AppUtils
import com.google.firebase.Timestamp

class RefreshTimeCoroutine(private val viewModel: StatisticsViewModel) {
    operator fun invoke() {
        // One timestamp is taken up front so every item's relative text is computed against the
        // same moment.
        val currentTimestamp = Timestamp.now().toDate()
        // A null items value skips the whole chain, so nothing is posted and no description is
        // added.
        viewModel.items.value?.filterIsInstance<LocationHistoryItem>()?.map { locationHistoryItem ->
            LocationHistoryItem(
                item = locationHistoryItem.item.copy(
                    currentLocationTimestampText = locationHistoryItem.item.currentLocationTimestamp?.relativeTime(
                        now = currentTimestamp,
                        justNow = AppUtils.formatWithLocale(viewModel.profileRepository, "a_moment_ago"),
                        today = AppUtils.formatWithLocale(viewModel.profileRepository, "date_today"),
                        yesterday = AppUtils.formatWithLocale(viewModel.profileRepository, "date_yesterday")
                    )
                )
            )
        }?.toMutableList()?.apply {
            // The earlier DescriptionItem was filtered out above, so re-adding it keeps a single
            // trailing onboarding entry.
            add(
                DescriptionItem(
                    text = AppUtils.formatWithLocale(viewModel.profileRepository, "history_list_onboarding")
                )
            )
        }?.let {
            viewModel.items.postValue(it)
        }
    }
}
