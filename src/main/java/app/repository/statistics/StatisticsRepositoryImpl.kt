/*
 * Serves check-in statistics for the signed-in user, both as a live Flow keyed by the auth user id
 * and as a one-shot snapshot taken from that Flow.
 */
package app.repository.statistics

import app.auth.AuthManager
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.remote.RemoteDataSource
import app.sybelio.android.entity.list_item.StatisticItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class StatisticsRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource
) : StatisticsRepository {

    override suspend fun subscribeOnStatistics(): Flow<CheckInStatistics> =
        databaseManager.observeCheckInStatistics(authManager.getUserId())

    /**
     * Takes only the first emission and maps each allTime entry to a StatisticItem, leaving
     * friendProfileItems null.
     */
    override suspend fun getStatistics(): ProfileStatistics =
        ProfileStatistics(subscribeOnStatistics().first().allTime.map(::StatisticItem))
}
