// Stand-in for the Bitmoji kit's operational metrics: counters added up by name.
package com.dorberel.kit.sdk.bitmoji.metrics.operational;

import java.util.HashMap;
import java.util.Map;

public final class BitmojiOpMetricsManager {
    private final Map<String, Long> counts = new HashMap<>();

    public synchronized void addCount(String name, long delta) { counts.merge(name, delta, Long::sum); }
}
