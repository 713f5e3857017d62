/*
 * Cancels the waiting coroutine when a Play services Task is cancelled, unless the continuation is
 * no longer active.
 */
package app.ui.util

import com.google.android.gms.tasks.OnCanceledListener
import kotlinx.coroutines.CancellableContinuation

class TaskCancelListener(
    private val continuation: CancellableContinuation<*>,
) : OnCanceledListener {

    override fun onCanceled() {
        if (continuation.isActive) continuation.cancel()
    }

}
