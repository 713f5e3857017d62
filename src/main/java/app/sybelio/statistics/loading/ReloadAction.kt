/*
 * A no-argument callback that asks the owning StatisticsFragment to launch the camera.
 */
package app.sybelio.statistics.loading

class ReloadAction(private val owner: StatisticsFragment) : () -> Unit {
    override fun invoke() {
        owner.launchCamera()
    }
}
