/*
 * Reports a sticker share in four steps: it flushes the stored search terms as a search event,
 * queues a share event, adds one to an operational counter, and hands the pick to the
 * OnBitmojiSelectedListener. The search event is pushed before the share event, so the queue sees
 * the searches that led to a share ahead of the share itself.
 */
package com.dorberel.kit.sdk.bitmoji.metrics.business;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.bitmoji.OnBitmojiSelectedListener;
import com.dorberel.kit.sdk.bitmoji.metrics.operational.BitmojiOpMetricsManager;
import com.dorberel.kit.sdk.bitmoji.models.Sticker;
import com.dorberel.kit.sdk.core.metrics.MetricQueue;
import com.dorberel.kit.sdk.core.metrics.model.ServerEvent;

public final class StickerShareReporter {
    private final MetricQueue<ServerEvent> metricQueue;
    private final BitmojiServerEventFactory eventFactory;
    private final SearchTermTracker searchTermTracker;
    private final BitmojiOpMetricsManager opMetricsManager;
    private final OnBitmojiSelectedListener listener;

    public StickerShareReporter(final MetricQueue<ServerEvent> metricQueue,
                                final BitmojiServerEventFactory eventFactory,
                                final SearchTermTracker searchTermTracker,
                                final BitmojiOpMetricsManager opMetricsManager,
                                final OnBitmojiSelectedListener listener) {
        this.metricQueue = metricQueue;
        this.eventFactory = eventFactory;
        this.searchTermTracker = searchTermTracker;
        this.opMetricsManager = opMetricsManager;
        this.listener = listener;
    }

    public void reportShare(@NonNull final String stickerId,
                            @NonNull final Sticker sticker,
                            @Nullable final Drawable drawable,
                            @NonNull final PickerSource pickerSource,
                            @Nullable final String searchTerm) {
        // Report the search terms accrued up to this point
        if (searchTerm != null) {
            // The tracker drops this term if it repeats the last recorded term or comes from
            // SEED_SEARCH, so the search event may not include it.
            searchTermTracker.recordSearchTerm(pickerSource, searchTerm);
        }

        // Skipping the push when the tracker is empty avoids a search event with no terms.
        if (!searchTermTracker.hasNoSearchTerms()) {
            // Draining empties the tracker, so the next share reports only searches made after
            // this one.
            metricQueue.push(eventFactory.createSearchEvent(searchTermTracker.drainSearchTerms()));
        }

        // Report the share
        metricQueue.push(eventFactory.createShareEvent(sticker.getComicId(), pickerSource));

        // Count the share in the operational metrics
        opMetricsManager.addCount("picker:share", 1L);

        // Provide the share to the listener
        listener.onBitmojiSelected(stickerId, drawable);
    }
}
