/*
 * Check-in count for one activity type id; activityType starts null and can be set later.
 */
package app.sybelio.android.entity

data class CheckInStatistic(val count: Int, val activityTypeId: Long, var activityType: ActivityType? = null)
