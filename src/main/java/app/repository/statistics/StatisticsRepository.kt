package app.repository.statistics

import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.list_item.StatisticItem
import kotlinx.coroutines.flow.Flow

/**
 * Exposes check-in statistics as a stream rather than a single read.
 */
interface StatisticsRepository {
    suspend fun subscribeOnStatistics(): Flow<CheckInStatistics>
    suspend fun getStatistics(): ProfileStatistics
}

/** The statistic items of my profile; a friend's are not loaded here. */
class ProfileStatistics(val myProfileItems: List<StatisticItem>, val friendProfileItems: List<StatisticItem>? = null)
