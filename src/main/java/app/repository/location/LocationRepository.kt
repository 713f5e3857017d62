/*
 * Declares how callers get a stream of device location updates and a single current position.
 */
package app.repository.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import org.koin.core.KoinComponent

interface LocationRepository : KoinComponent {
    fun observeLocation(): Flow<Location>
    suspend fun getUserCurrentLatLng(): LatLng
}
