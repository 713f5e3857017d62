/*
 * When invoked, launches a coroutine on the IO dispatcher through the activity's view model and
 * runs CheckOutLambda for the given user inside that coroutine's scope.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LaunchUserAction(
    private val activity: MainActivity,
    private val user: User,
) : () -> Unit {
        override fun invoke() {
            val viewModel = activity.viewModel
            viewModel.launch(context = Dispatchers.IO) { CheckOutLambda(viewModel, user)(this) }
        }
    }
