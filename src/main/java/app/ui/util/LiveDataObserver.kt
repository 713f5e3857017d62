package app.ui.util

import androidx.lifecycle.Observer

/**
 * Passes each value through untyped; the callback must cast it.
 */
class LiveDataObserver(
    private val callback: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
