/*
 * Resumes the waiting coroutine with the Task's result on success, doing nothing once the
 * continuation is no longer active.
 */
package app.ui.util

import com.google.android.gms.tasks.OnSuccessListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class TaskSuccessListener<TResult>(
    private val continuation: CancellableContinuation<TResult>,
) : OnSuccessListener<TResult> {

    override fun onSuccess(result: TResult) {
        if (continuation.isActive) continuation.resume(result)
    }

}
