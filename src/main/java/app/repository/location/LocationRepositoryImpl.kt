/*
 * Hands both location requests straight to the injected LocationManager, with no caching or
 * mapping of its own.
 */
package app.repository.location

import android.location.Location
import app.location.LocationManager
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow

class LocationRepositoryImpl(private val locationManager: LocationManager) : LocationRepository {
    override fun observeLocation(): Flow<Location> = locationManager.subscribeOnLocationUpdates()

    /**
     * Any exception thrown by the manager reaches the caller unchanged.
     */
    override suspend fun getUserCurrentLatLng(): LatLng {
        return locationManager.fetchUserCurrentLocation()
    }
}
