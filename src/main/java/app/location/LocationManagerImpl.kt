package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import app.sybelio.android.entity.exception.NoLocationException
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.tasks.await

class LocationManagerImpl constructor(
    context: Context,
) : LocationManager {
    private val client = LocationServices.getFusedLocationProviderClient(context)
    private var locationCallback: LocationCallback? = null
    private val request: LocationRequest =
        LocationRequest.create().apply {
            //Modify the priority to suit your requirement.
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Updates arrive every 20 seconds when possible, but never more often than every 10
            // seconds.
            interval = 20_000
            fastestInterval = 10_000
        }

    /**
     * Fetch location updates continuously
     */
    @SuppressLint("MissingPermission")
    override fun subscribeOnLocationUpdates(): Flow<Location> = channelFlow {
        // Each collection registers its own callback; the field holds only the latest one.
        val callback = LocationUpdatesCallback(this)
        locationCallback = callback

        client.requestLocationUpdates(
            request,
            callback,
            Looper.getMainLooper()
        )
        // Runs when the collector cancels or the flow closes; unregistering here stops the client
        // from firing into a closed channel.
        awaitClose {
            try {
                client.removeLocationUpdates(callback)
            } catch (ignore: Exception) {
                // failures while removing the callback are ignored
            }
            locationCallback = null
        }
    }

    @SuppressLint("MissingPermission")
    override suspend fun fetchUserCurrentLocation(): LatLng {
        // Awaits the cached last fix from the fused provider rather than requesting a new one;
        // without one, e.g. right after boot, there is no location to return.
        val location = client.lastLocation.await() ?: throw NoLocationException
        return LatLng(location.latitude, location.longitude)
    }
}
