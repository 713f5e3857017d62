/*
 * Converts a statistics document into today's check-in counts and all-time check-in counts. A null
 * snapshot gives default statistics, while a document that cannot be read as StatisticsFirebase
 * throws DataNotExistException.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.CheckInStatistic
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.exception.DataNotExistException
import app.sybelio.android.model.database.entity.StatisticsFirebase
import com.google.firebase.firestore.DocumentSnapshot

class StatisticsEvent(private val snapshot: DocumentSnapshot?) : () -> CheckInStatistics {

    override fun invoke(): CheckInStatistics {
        if (snapshot == null) {
            return CheckInStatistics()
        }

        val stats = snapshot.toObject(StatisticsFirebase::class.java)
            ?: throw DataNotExistException("Stats data is null or empty")

        val todayData = buildList<CheckInStatistic> {
            // The current time is in seconds so it can be compared with the stored timestamp. With
            // no timestamp the age is the full epoch time, so today's values are dropped.
            val currentTimeSeconds = System.currentTimeMillis().div(1000)
            // The window is 86400 seconds. A timestamp set 3600 s ago keeps today's values, while
            // one set 90000 s ago gives an empty list.
            val todayTimestamp = stats.today?.timestamp ?: 0

            // Today's values only count while they are at most one day old
            if (currentTimeSeconds - todayTimestamp <= 24.times(60).times(60)) {
                stats.today?.values?.forEach { map ->
                    val count = map.value.count!!
                    // Each key must parse as a Long, or a NumberFormatException is thrown. A null
                    // count throws as well.
                    add(CheckInStatistic(count, map.key.toLong()))
                }
            }
        }

        val allTimeData = buildList<CheckInStatistic> {
            stats.allTime?.forEach { map ->
                val count = map.value.count!!
                add(CheckInStatistic(count, map.key.toLong()))
            }
        }

        return CheckInStatistics(todayData, allTimeData)
    }
}
