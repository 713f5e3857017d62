/*
 * On invoke, starts CheckRateAppCoroutine through the owner's view model launch, so invoke returns
 * without waiting for the check.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity
import kotlinx.coroutines.launch

internal class MainActivityLaunchAction(
    private val owner: MainActivity
) : () -> Unit {
    override operator fun invoke() {
        val viewModel = owner.viewModel
        viewModel.launch { CheckRateAppCoroutine(viewModel = viewModel).run() }
    }
}
