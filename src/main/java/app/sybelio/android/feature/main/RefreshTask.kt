/*
 * Timer callback that launches a coroutine in the model's scope to refresh buddies on each run.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.launch
import java.util.TimerTask

class RefreshTask(private val model: MainViewModel) : TimerTask() {
    override fun run() {
        model.launch {
            model.refreshBuddies()
        }
    }
}
