/*
 * Formats Firebase timestamps for display, either as clock time alone or as a relative label. The
 * label is chosen by age: under a minute, under an hour, today, yesterday, or else month and day.
 */
package app.ui.util

import android.text.format.DateUtils
import com.google.firebase.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

val simpleTimeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
/**
 * The English locale keeps month names the same on every device, for example "Mar 5, 14:07".
 */
val dateTimeFormat = SimpleDateFormat("MMM d, HH:mm", Locale.ENGLISH)

fun Timestamp.formattedTime(): String {
    return simpleTimeFormat.format(toDate())
}

fun isSameDay(date1: Date, date2: Date): Boolean {
    val cal1 = Calendar.getInstance().apply { time = date1 }
    val cal2 = Calendar.getInstance().apply { time = date2 }
    // Comparing era, year and day of year makes two dates match only on the same calendar day in
    // the default time zone, not merely within 24 hours.
    return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
            cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR))
}

fun Timestamp.relativeTime(
    now: Date = Timestamp.now().toDate(),
    momentAgoLabel: String,
    todayLabel: String,
    yesterdayLabel: String
): String {
    val date = toDate()
    val diff = now.time - date.time

    // For example, a timestamp 30 seconds old gets momentAgoLabel, while one 25 minutes old goes
    // to DateUtils for a minute-granular phrase.
    if (diff < 60 * 1000) return momentAgoLabel

    if (diff < 60 * 60 * 1000) {
        val relative = DateUtils.getRelativeTimeSpanString(
            date.time,
            now.time,
            DateUtils.MINUTE_IN_MILLIS,
        )
        return relative.toString()
    }

    // The today and yesterday checks use the real current date, not the now parameter.
    return when (isSameDay(Date(), date)) {
        true -> "$todayLabel, ${simpleTimeFormat.format(date)}"
        false -> {
            // Yesterday is found by moving the current calendar back one day, which also handles
            // year boundaries.
            val calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
            val yesterday = calendar.time
            val isYesterday = isSameDay(yesterday, date)
            when (isYesterday) {
                true -> "$yesterdayLabel, ${simpleTimeFormat.format(date)}"
                false -> {
                    dateTimeFormat.format(date)
                }
            }
        }
    }
}
