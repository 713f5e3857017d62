/*
 * As a () -> Unit it can be passed as a callback, and each call reaches the view model through
 * handler.activity.
 */
package app.sybelio.android.feature.main.clicks

/**
 * Ends the check-in's loading state once the cheers animation has played.
 */
class CheersAnimationEnd(private val handler: CheersAnimationHandler) : () -> Unit {
    override fun invoke() {
        handler.activity.viewModel.hideLoading()
    }
}
