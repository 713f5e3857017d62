/*
 * Bridges Branch's link-creation listener to a suspended coroutine. A created URL resumes the
 * coroutine normally, and an error resumes it with DynamicLinkException.
 */
package app.invite

import app.sybelio.android.entity.exception.DynamicLinkException
import io.branch.referral.Branch
import io.branch.referral.BranchError
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BranchLinkCallback (
    private val continuation: CancellableContinuation<String?>,
) : Branch.BranchLinkCreateListener {
    /**
     * The isActive checks skip resuming a continuation that was cancelled or already resumed; a
     * second resume would throw IllegalStateException.
     */
    override fun onLinkCreate(url: String?, error: BranchError?) {
        if (error == null) {
            if (continuation.isActive) continuation.resume(url)
        } else {
            if (continuation.isActive) continuation.resumeWithException(DynamicLinkException(error.message))
        }
    }
}
