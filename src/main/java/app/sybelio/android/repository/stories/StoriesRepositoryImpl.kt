/*
 * Implements the stories repository on top of a remote data source, using the signed-in user's id
 * from AuthManager. Recent location history is queried from a cutoff that is the current time
 * minus the photo lifetime read from AppSettings.
 */
package app.sybelio.android.repository.stories

import app.sybelio.android.entity.LocationHistory
import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.remoteconfig.impl.AppSettings
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.Flow
import org.koin.core.inject
import java.util.Calendar

class StoriesRepositoryImpl constructor(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource
) : StoriesRepository {

    /**
     * Resolved lazily through Koin on first access; this works because the interface extends
     * KoinComponent.
     */
    private val preferences: AppSettings by inject()

    override suspend fun seeStory(storyId: String, lastSeen: Timestamp) {
        // The last-seen time is recorded under the signed-in user's id, not under an id supplied
        // by the caller.
        val myUserId = authManager.getUserId()
        databaseManager.updateLastSeen(myUserId, storyId, lastSeen)
    }

    override suspend fun getRecentLocationHistory(myUserId: String): Flow<List<LocationHistory>> {
        // toInt truncates values above Int range.
        val photoLifetimeSeconds = preferences.getPhotoLifetimeSeconds().toInt()
        val calendar = Calendar.getInstance()
        // With a lifetime of 86400 seconds, the calendar moves back one day from now, and that
        // instant becomes the lower bound of the query.
        calendar.add(Calendar.SECOND, -1 * photoLifetimeSeconds)
        val timeAfter = calendar.time
        return databaseManager.getLocationHistoryAfter(myUserId, Timestamp(timeAfter))
    }

    override suspend fun deleteStory(storyId: String) {
        val myUserId = authManager.getUserId()
        databaseManager.updateChatName(myUserId, storyId)
    }
}
