/*
 * Declares a continuous stream of device locations and a one-shot lookup of the current position
 * as coordinates.
 */
package app.location

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow

interface LocationManager {
    fun subscribeOnLocationUpdates(): Flow<Location>
    suspend fun fetchUserCurrentLocation(): LatLng
}
