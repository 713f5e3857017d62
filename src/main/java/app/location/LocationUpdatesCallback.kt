/*
 * Forwards location results from the fused provider into a producer scope, sending only the newest
 * location of each batch.
 */
package app.location

import android.location.Location
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.channels.ProducerScope

class LocationUpdatesCallback(private val scope: ProducerScope<Location>) :
    LocationCallback() {
    override fun onLocationResult(result: LocationResult?) {
        result ?: return
        result.locations?.lastOrNull()?.apply {
            // offer throws once the channel is closed after collection stops, and runCatching
            // swallows that; a false return drops the location.
            runCatching {
                scope.offer(this)
            }
        }
    }
}
