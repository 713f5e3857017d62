/*
 * Picks one of three fixed precision levels from the larger side of an area given in metres,
 * checking the highestKm thresholds from the widest level down.
 */
package app.sybelio.android.entity

sealed class Precision(val value: Int, val highestKm: Double, val smallestKm: Double) {

    object Precision3 : Precision(3, 156.5, 156.0)

    object Precision4 : Precision(4, 39.1, 19.5)

    object Precision6 : Precision(6, 1.2, 0.6094)

    companion object {

        fun instanceByDistance(width: Double, height: Double): Precision {
            // For example, 50000 by 30000 metres gives 50 km, which is below 156.5 but reaches
            // 39.1, so Precision4.
            val visibleKm = (if (width > height) width else height) / 1000
            return when {
                visibleKm >= Precision3.highestKm -> Precision3
                visibleKm >= Precision4.highestKm -> Precision4
                else -> Precision6
            }
        }

    }

}
