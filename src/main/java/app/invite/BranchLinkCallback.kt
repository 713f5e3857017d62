package app.invite

import app.sybelio.android.entity.exception.DynamicLinkException
import c0.a.b.e
import c0.a.b.h
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Bridges the link-creation callback into a suspended coroutine.
 */
class BranchLinkCallback (
    private val continuation: CancellableContinuation<String?>,
) : e.b {
    /**
     * Resumes only while the continuation is active, so a cancelled caller is not resumed a second
     * time.
     */
    override fun a(url: String?, error: h?) {
        if (error == null) {
            if (continuation.isActive) continuation.resume(url)
        } else {
            if (continuation.isActive) continuation.resumeWithException(DynamicLinkException(error.a))
        }
    }
}
