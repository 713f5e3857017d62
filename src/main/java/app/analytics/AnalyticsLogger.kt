/*
 * Contract for sending one AnalyticsEvent to an analytics backend.
 */
package app.analytics

import app.sybelio.android.entity.AnalyticsEvent

interface AnalyticsLogger {
  fun logEvent(event: AnalyticsEvent)
}
