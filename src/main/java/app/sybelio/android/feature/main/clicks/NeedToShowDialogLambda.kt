/*
 * Callback that, when passed true, shows a rate-app dialog whose later, negative and positive
 * buttons each report a different RateAppState to the view model, together with the activity.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.MainViewModel
import app.ui.dialog2.RateAppDialog

class NeedToShowDialogLambda(
    private val viewModel: MainViewModel,
    private val activity: MainActivity,
) : (Boolean) -> Unit {
  override fun invoke(isNeedToShow: Boolean) {
    // A false flag shows no dialog and reports nothing.
    if (!isNeedToShow) return
    RateAppDialog(
            activity,
            onLater = { viewModel.rateAppDialogClicked(RateAppState.EMPTY, activity) },
            onNegative = { viewModel.rateAppDialogClicked(RateAppState.NEGATIVE_SELECTED, activity) },
            onPositive = { viewModel.rateAppDialogClicked(RateAppState.SELECTED, activity) },
        )
        .show()
  }
}
