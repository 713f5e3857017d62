/*
 * Groups check-in statistics for today and for all time, each defaulting to an empty list.
 */
package app.sybelio.android.entity

data class CheckInStatistics(
    val today: List<CheckInStatistic> = listOf(),
    val allTime: List<CheckInStatistic> = listOf()
)
