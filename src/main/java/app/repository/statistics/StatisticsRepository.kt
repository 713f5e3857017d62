package app.repository.statistics

import app.sybelio.android.entity.CheckInStatistics
import kotlinx.coroutines.flow.Flow

/**
 * Exposes check-in statistics as a stream rather than a single read.
 */
interface StatisticsRepository {
    suspend fun subscribeOnStatistics(): Flow<CheckInStatistics>
}
