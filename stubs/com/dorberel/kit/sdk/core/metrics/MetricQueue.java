// Stand-in for Snap Kit's metric queue: keeps the pushed events in order.
package com.dorberel.kit.sdk.core.metrics;

import java.util.ArrayList;
import java.util.List;

public class MetricQueue<T> {
    private final List<T> events = new ArrayList<>();

    /**
     * Events only pile up in memory; Snap Kit's queue sends them on.
     */
    public synchronized void push(T event) { events.add(event); }
}
