/*
 * Resumes the waiting coroutine with the Task's exception on failure; the isActive check keeps a
 * continuation that has already finished from being resumed again.
 */
package app.ui.util

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

class TaskFailureListener(
    private val continuation: CancellableContinuation<*>,
) : OnFailureListener {

    override fun onFailure(exception: Exception) {
        if (continuation.isActive) continuation.resumeWithException(exception)
    }

}
