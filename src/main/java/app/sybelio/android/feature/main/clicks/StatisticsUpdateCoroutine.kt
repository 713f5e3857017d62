/*
 * Rebuilds the check-in statistics lists held by MainViewModel from one CheckInStatistics
 * snapshot. The current user is loaded first, because the activity types are read for that user.
 * Each list has one entry per activity type, with zero counts filled in, and is sorted before it
 * is published. The lists are published before the location history refresh is run.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.CheckInStatistic
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.list_item.StatisticItem
import app.util.SortComparators
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatisticsUpdateCoroutine (private val viewModel: MainViewModel, private val statistics: CheckInStatistics ) {
    // Publishes all-time and today statistics for every activity type of the current user.
    suspend fun update(): Any? {
        val user = withContext(Dispatchers.IO) { viewModel.profileRepository.getCurrentUser() }

        val activityTypes =
            withContext(Dispatchers.IO) {viewModel.settingsRepository.getActivityTypes(user)}

        // Only the building and sorting run on the IO dispatcher; the assignment to value runs on
        // the caller's dispatcher once withContext returns.
        viewModel.allTimeStatistics.value =
            withContext(Dispatchers.IO) {
                buildItems(statistics.allTime, activityTypes)
                    .sortedWith(SortComparators.statisticComparator)
            }

        viewModel.todayStatistics.value =
            withContext(Dispatchers.IO) {
                // Here sorting happens outside withContext, on the caller's dispatcher; the sorted
                // result is the same as for the all-time list.
                buildItems(statistics.today, activityTypes)
            }.sortedWith(SortComparators.statisticComparator)

        // Whatever refreshLocationHistory returns is passed straight back as update's result.
        return viewModel.refreshLocationHistory()
    }

    /**
     * Output follows the order of types, one item each; source entries whose id matches no type
     * are dropped. For example, types A(id 1) and B(id 2) with source [id 2, count 5] give [A with
     * count 0, B with count 5].
     */
    private fun buildItems(
        source: List<CheckInStatistic>,
        types: List<ActivityType>
    ): List<StatisticItem> {
        return types.map { type ->
            val s = source.firstOrNull { item -> item.activityTypeId == type.id }
            val statistic = if (s != null) {
                // This sets the type on the object from the snapshot itself, so the caller's
                // CheckInStatistics lists are changed as well.
                s.activityType = type
                s
            } else {
                // A type with no check-ins still gets an item, with count 0, so every type appears
                // in the list.
                CheckInStatistic(
                    count = 0,
                    activityTypeId = type.id,
                    activityType = type
                )
            }
            StatisticItem(statistic)
        }
    }
}
