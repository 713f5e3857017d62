/*
 * Lifecycle observer that runs pauseCallback and then afterPauseCallback each time the observed
 * lifecycle pauses, always in that order.
 */
package app.sybelio.android.utils.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Вызывает оба колбэка по событию ON_PAUSE
 * */
class PlayGifPauseObserver(
    private val pauseCallback: () -> Unit,
    private val afterPauseCallback: () -> Unit
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseCallback()
        afterPauseCallback()
    }
}
