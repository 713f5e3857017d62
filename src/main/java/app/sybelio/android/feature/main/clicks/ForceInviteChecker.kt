/*
 * Decides whether to force an invite prompt, based on how long ago the last one was stored. If it
 * is due, it launches either the Snapchat or the non-Snapchat invite flow on the main dispatcher,
 * depending on the sign-in type.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.AuthType
import app.sybelio.android.feature.main.MainViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForceInviteChecker(private val viewModel: MainViewModel) {
    fun checkForceInvite() {
        val currentTime = System.currentTimeMillis()
        // With no stored date this is 0, so the interval check passes. For example, with a 3-day
        // interval the prompt is due once now exceeds last + 259,200,000 ms.
        val lastForceInviteTime = viewModel.statsRepository.lastForceInviteDate()?.time ?: 0
        // Prompt again once the configured number of days has passed since the stored date
        if (TimeUnit.DAYS.toMillis(viewModel.getProfileRepository().forceInviteIntervalDays().toLong()) + lastForceInviteTime < currentTime) {
            // Only Snapchat sign-ins get the Snapchat flow. Every other AuthType takes the else
            // branch.
            if (viewModel.statsRepository.getAuthType() == AuthType.Snapchat) {
                viewModel.launch(Dispatchers.Main) {
                    ForceSnapchatInviteCoroutine(viewModel).run()
                }
            } else {
                viewModel.launch(Dispatchers.Main) { ForceNonSnapchatInviteContinuation(viewModel).forceNonSnapchatInvite() }
            }
        }
    }
}
