/*
 * Loads the Snapchat invite settings for the current user on the IO dispatcher, then publishes
 * them through the view model's snapchatSettings. run must be called from a coroutine.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.ShareableMoment
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForceSnapchatInviteCoroutine(
    private val viewModel: MainViewModel
) {

    suspend fun run() {

        val result = withContext(Dispatchers.IO) {
            // Prefers the cached user and falls back to the repository; if both are null, the !!
            // throws NullPointerException.
            val user = viewModel.currentUser.value ?: viewModel.profileRepository.getCurrentUser()!!
            val momentType = if (viewModel.getProfileRepository().isSnapchatEnabled()) {
                ShareableMoment.Force2
            } else {
                ShareableMoment.Force
            }
            viewModel.getProfileRepository().getSnapchatInviteSettings(momentType, user)
        }

        // Runs after withContext returns, so the assignment happens on the caller's context.
        viewModel.snapchatSettings.value = result
    }

}
