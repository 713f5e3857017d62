package app.ui.util

import androidx.lifecycle.Observer

/**
 * Passes each value on to the callback, typed as the observed LiveData.
 */
class LiveDataObserver<T>(
    private val callback: (T) -> Unit
) : Observer<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
