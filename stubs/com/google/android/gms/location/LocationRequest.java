// Stand-in for the fused location provider's LocationRequest.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private int priority = 102; // balanced power and accuracy
    private long interval = 3_600_000;
    private long fastestInterval = 600_000;

    public static LocationRequest create() { return new LocationRequest(); }

    public int getPriority() { return priority; }

    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }

    public long getInterval() { return interval; }

    /**
     * Unlike the real class, the fastest interval is not reset to a sixth.
     */
    public LocationRequest setInterval(long millis) { interval = millis; return this; }

    public long getFastestInterval() { return fastestInterval; }

    public LocationRequest setFastestInterval(long millis) { fastestInterval = millis; return this; }
}
