/*
 * Stores history through a RemoteDataSource, taking the signed-in user's id from AuthManager for
 * the streams and paged fetch. fetchLocations alone writes the cached lastLocations list and both
 * getters read it, so they return null until a fetch completes.
 */
package app.repository.location_history

import app.auth.AuthManager
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.remote.RemoteDataSource
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import kotlinx.coroutines.flow.Flow

class LocationHistoryRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource
) : LocationHistoryRepository {

    override suspend fun subscribeOnNewLocationHistory(): Flow<LocationHistory> {
        val userId = authManager.getUserId()
        return databaseManager.observeCurrentLocation(userId)
    }

    override suspend fun subscribeOnDeleteLocationHistory(): Flow<LocationHistory> {
        val userId = authManager.getUserId()
        return databaseManager.observeLocationHistory(userId)
    }

    override suspend fun saveLocationHistory(user: User, history: LocationHistory) {
        databaseManager.saveLocation(user, history)
    }

    override suspend fun fetchLocationHistory(limit: Long, id: Timestamp?): List<LocationHistory> {
        val userId = authManager.getUserId()
        return databaseManager.getLocationHistory(userId, limit, id)
    }

    /**
     * Replaced whole on each fetch, never appended to.
     */
    private var lastLocations = listOf<GeoPoint>()

    override suspend fun fetchLocations(userId: String) {
        // Entries with no currentLocation are dropped, so if the first of the two lacks one, the
        // second point moves to index 0 and getLastOtherLocation returns null.
        lastLocations = databaseManager.getLocationHistory(userId, 2, null).mapNotNull { it.currentLocation }
    }

    override fun getLastOwnLocation(): GeoPoint? = lastLocations.firstOrNull()

    override fun getLastOtherLocation(): GeoPoint? = lastLocations.getOrNull(1)
}
