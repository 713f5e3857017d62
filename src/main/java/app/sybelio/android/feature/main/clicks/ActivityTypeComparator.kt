/*
 * Sorts activity-type list items: mode 0 uses a delegate comparator and breaks ties by ascending
 * activity-type position, and mode 1 ranks items by their all-time statistic count, highest first.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.list_item.ActivityTypeItem.Data
import app.sybelio.android.feature.main.MainViewModel

/**
 * Компаратор, позволяющий отсортировать выборку видов активности.
 * Режим 0: по делегату, при равенстве по позиции.
 * Режим 1: по количеству отметок в статистике, по убыванию.
 */
internal class ActivityTypeComparator<T>(
    private val mode: Int,
    private val delegate: Comparator<T>?,
    private val model: MainViewModel?
) : Comparator<T> {

    override fun compare(op1: T, op2: T): Int {
        return if (mode == 0) {
            // Mode 0 needs a delegate and casts both items to Data.
            val result = delegate!!.compare(op1, op2)
            if (result == 0) {
                compareValues(
                    (op1 as Data).activityType.position,
                    (op2 as Data).activityType.position
                )
            } else result
        } else if (mode == 1) {
            // The operands are swapped to get descending order: counts 5 and 2 give
            // compareValues(2, 5) < 0, so the item with 5 sorts first.
            compareValues(statisticCount(op2 as Data), statisticCount(op1 as Data))
        } else throw NullPointerException()
    }

    private fun statisticCount(activityTypeItem: Data): Int {
        val statisticItem = model!!.allTimeStatistics.value?.find { statisticItem ->
            statisticItem.statistic.activityType?.id == activityTypeItem.activityType.id
        }
        // An activity type with no matching statistic, or statistics not yet loaded, counts as 0.
        return statisticItem?.statistic?.count ?: 0
    }
}
