/*
 * Wraps MainActivity.showToast as a (String) -> Unit callback, so message handlers can pass it
 * along.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity

class ToastMessageFunction(private val activity: MainActivity) : Function1<String, Unit> {
    override fun invoke(message: String) {
        activity.showToast(message)
    }
}
