// Stand-in for Google Maps' CameraUpdateFactory: works out the target and zoom (Web Mercator, 256 px tiles).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        int w = width - 2 * padding, h = height - 2 * padding;
        if (w <= 0 || h <= 0) throw new IllegalStateException("View size is too small after padding is applied.");
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360;
        double latSpan = mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude);
        double zoom = Math.min(log2(w * 360 / (256 * lngSpan)), log2(h * 2 * Math.PI / (256 * latSpan)));
        // Zoom is clamped to 2 through 21 here, while the real map's limits depend on the map type
        // and place.
        return new CameraUpdate(CameraPosition.fromLatLngZoom(bounds.getCenter(), (float) Math.max(2, Math.min(21, zoom))));
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double log2(double x) { return Math.log(x) / Math.log(2); }
}
