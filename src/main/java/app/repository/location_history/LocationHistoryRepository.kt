/*
 * Declares access to a user's stored location history: two live entry streams, saving, paged
 * fetching, and a two-point fetch whose results the getters read back later.
 */
package app.repository.location_history

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent

interface LocationHistoryRepository : KoinComponent {
    suspend fun subscribeOnNewLocationHistory(): Flow<LocationHistory>
    suspend fun subscribeOnDeleteLocationHistory(): Flow<LocationHistory>
    suspend fun saveLocationHistory(user: User, history: LocationHistory)
    /**
     * The implementation passes limit and the nullable id to the data source along with the
     * signed-in user's id.
     */
    suspend fun fetchLocationHistory(limit: Long, id: Timestamp?): List<LocationHistory>
    /** Loads the user's two latest locations: the last one and the one before it. */
    suspend fun fetchLocations(userId: String)
    fun getLastOwnLocation(): GeoPoint?
    fun getLastOtherLocation(): GeoPoint?
}
