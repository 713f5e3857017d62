/*
 * Sends each AnalyticsEvent to Firebase Analytics, passing its eventName and data through
 * unchanged.
 */
package app.analytics

import android.content.Context
import app.sybelio.android.entity.AnalyticsEvent
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsLogger(
  context: Context
) : AnalyticsLogger {

  /**
   * Lazy, so getInstance runs on the first logEvent call, not at construction.
   */
  private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }

  override fun logEvent(event: AnalyticsEvent) {
    firebaseAnalytics.logEvent(event.eventName, event.data)
  }
}
