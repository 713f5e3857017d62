/*
 * Wraps MainActivity.showErrorToast as a (Throwable) -> Unit callback, so error handlers can pass
 * it along.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity

class ToastErrorFunction(private val activity: MainActivity): Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        activity.showErrorToast(error)
    }
}
