package com.dorberel.kit.sdk.bitmoji.metrics.business;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorberel.kit.sdk.bitmoji.dagger.scope.FragmentScope;

import java.util.Date;
import java.util.HashSet;
import java.util.UUID;
import java.util.WeakHashMap;

/*
 * Tracks the current session of the user.
 */
@FragmentScope
public final class SessionManager {
    /**
     * Listens for update of the sticker picker session.
     */
    public interface OnSessionStateChangeListener {

        void onSessionResume();

        void onBeforeSessionPause();
    }

    /**
     * The maximum length of time (in milliseconds) after {@link SessionManager#pauseSession()} was called that
     * {@link SessionManager#startSession()} will resume the old session.
     */
    public static final long MAX_PAUSE_DURATION_MILLIS = 15_000;

    /**
     * The ID of the current session.
     */
    private String sessionId;

    /**
     * When the current session started.
     */
    private Date sessionStart;

    /**
     * The session that ended most recently. If we resume a new session within
     * {@link SessionManager#MAX_PAUSE_DURATION_MILLIS}, then {@link SessionManager#startSession()} will resume this one
     * and restore  {@link SessionManager#sessionId} and {@link SessionManager#sessionStart} to these values.
     */
    private String previousSessionId;
    private Date previousSessionStart;

    /**
     * When the session was most recently paused.
     */
    private Date lastPauseTime;

    /**
     * Listeners are weak keys, so registering does not keep a listener alive; the Void values are
     * always null.
     */
    private final WeakHashMap<OnSessionStateChangeListener, Void> listeners = new WeakHashMap<>();

    public SessionManager() {
        previousSessionId = null;
    }

    /**
     * Starts a sticker picker session, provided that it is not already active.
     * If the previous session was paused recently (within the last {@link SessionManager#MAX_PAUSE_DURATION_MILLIS}
     * milliseconds) then this method will instead resume the old session.
     */
    public void startSession() {
        if (isSessionActive()) {
            return;
        }
        // A session is resumed only when a previous session exists and the pause ended under
        // 15,000 ms ago, e.g. paused at 10,000 and restarted at 24,999.
        if (!TextUtils.isEmpty(previousSessionId)
                && previousSessionStart != null
                && lastPauseTime != null &&
                System.currentTimeMillis() - lastPauseTime.getTime() < MAX_PAUSE_DURATION_MILLIS) {
            // Resuming keeps the old start time, so durations measured from it include the paused
            // gap.
            this.sessionId = previousSessionId;
            this.sessionStart = previousSessionStart;
            notifySessionResumed();
            return;
        }

        // A session not resumed gets a fresh random ID and start time.
        sessionId = UUID.randomUUID().toString();
        sessionStart = new Date();
        notifySessionResumed();
    }

    /**
     * Pauses the sticker picker session.
     */
    public void pauseSession() {
        if (!isSessionActive()) {
            return;
        }

        // Listeners are told before the session ID is cleared so they can still read it; the copy
        // lets listeners register or be collected during the loop.
        for (final OnSessionStateChangeListener listener : new HashSet<>(listeners.keySet())) {
            listener.onBeforeSessionPause();
        }

        // Copy the current session to previousSession before clearing it.
        String previousSessionId = sessionId;
        Date previousSessionStart = sessionStart;
        Date lastPauseTime = new Date();
        this.previousSessionId = previousSessionId;
        this.previousSessionStart = previousSessionStart;
        this.lastPauseTime = lastPauseTime;

        // Clearing the ID makes isSessionActive false until the next startSession.
        sessionId = null;
        sessionStart = null;
    }

    /**
     * Null when no session is active.
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @return The start timestamp of the current session. Null if no session is active.
     */
    @Nullable
    public Date getSessionStart() {
        return sessionStart;
    }

    public boolean isSessionActive() {
        return sessionId != null;
    }

    /**
     * Adding the same listener twice keeps one entry.
     */
    public void addListener(OnSessionStateChangeListener listener) {
        listeners.put(listener, null);
    }

    private void notifySessionResumed() {
        // Iterates a copy so listeners may change the map from their callbacks.
        for (final OnSessionStateChangeListener listener : new HashSet<>(listeners.keySet())) {
            listener.onSessionResume();
        }
    }
}
