/*
 * Delivers only the first non-null LiveData value to the callback, removing itself before the
 * call; null values are skipped.
 */
package app.auth.phone

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class OneShotObserver(
    private val liveData: LiveData<Any?>,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value == null) return
        liveData.removeObserver(this)
        callback.invoke(value)
    }
}
