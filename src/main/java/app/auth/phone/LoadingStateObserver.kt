package app.auth.phone

import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.binding.ActivityAuthBinding
import app.ui.util.gone
import app.ui.util.visible

/**
 * Shows the progress view while loading and removes it from layout otherwise; assumes the activity
 * binding is an ActivityAuthBinding.
 */
class LoadingStateObserver(private val activity: AuthActivity) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        if (isLoading) {
            (activity.binding as ActivityAuthBinding).pbLoading.root.visible()
        } else {
            (activity.binding as ActivityAuthBinding).pbLoading.root.gone()
        }
    }
}
