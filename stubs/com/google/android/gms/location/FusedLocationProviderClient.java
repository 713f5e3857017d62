// Stand-in for the fused location provider: hands on fixes from Android's LocationManager (GPS and network).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        boolean highAccuracy = request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
        for (String provider : PROVIDERS) {
            if ((highAccuracy || provider.equals(LocationManager.NETWORK_PROVIDER)) && manager.getAllProviders().contains(provider)) {
                // Only the fastest interval reaches LocationManager as the minimum time between
                // fixes, and the interval is ignored, unlike the fused provider, which aims for
                // the interval and never delivers faster than the fastest interval.
                manager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, listener, looper);
            }
        }
    }

    public synchronized void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager.removeUpdates(listener);
    }

    /** The newest last known fix of the providers, or null. */
    public Task<Location> getLastLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            Location location = manager.getAllProviders().contains(provider) ? manager.getLastKnownLocation(provider) : null;
            if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
        }
        return Tasks.forResult(best);
    }
}
