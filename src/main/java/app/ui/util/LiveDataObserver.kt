package app.ui.util

import androidx.lifecycle.Observer

/**
 * Passes each value on to the callback, typed as the observed LiveData.
 */
class LiveDataObserver<T>(
    private val callback: (T) -> Any?
) : Observer<T> {
    override fun onChanged(t: T) {
        callback(t)
    }
}
