/*
 * Passes each received Throwable to the activity's toast for display.
 */
package app.auth.phone

import app.sybelio.android.feature.auth.AuthActivity

class ErrorHandler(private val activity: AuthActivity) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        activity.toast(e)
    }
}
