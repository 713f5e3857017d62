/*
 * Maps statistics from Firestore: a timestamped today bucket and an all-time map, each keyed by
 * string to a count and an image name.
 */
package app.sybelio.android.model.database.entity

class StatisticsFirebase {

    class StatisticFirebase {
        var count: Int? = null
        var imageName: String? = null
    }

    class StatisticsTodayFirebase {
        var timestamp: Long? = null
        var values: HashMap<String, StatisticFirebase>? = null
    }

    var today: StatisticsTodayFirebase? = null

    var allTime: HashMap<String, StatisticFirebase>? = null

}
