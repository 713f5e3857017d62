/*
 * Two singleton choices for which statistics period applies: today or total.
 */
package app.sybelio.android.entity

sealed class ActivityTypeStatistics {
    object Today: ActivityTypeStatistics()
    object Total: ActivityTypeStatistics()
}
