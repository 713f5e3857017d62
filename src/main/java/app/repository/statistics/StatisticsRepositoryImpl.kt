package app.repository.statistics

import app.auth.AuthManager
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.remote.RemoteDataSource
import kotlinx.coroutines.flow.Flow

class StatisticsRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource
) : StatisticsRepository {

    /**
     * The user id is read once when called, so the flow keeps following that user even after a
     * later sign-in.
     */
    override suspend fun subscribeOnStatistics(): Flow<CheckInStatistics> =
        databaseManager.observeCheckInStatistics(authManager.getUserId())
}
