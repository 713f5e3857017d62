/*
 * Loads non-Snapchat invite settings from the profile repository into the view model's
 * nonSnapchatSettings.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForceNonSnapchatInviteContinuation(
    private val target: MainViewModel,
) {
    suspend fun forceNonSnapchatInvite() {
        // Only the fetch runs on Dispatchers.IO, and the assignment then happens back on the
        // caller's context.
        target.nonSnapchatSettings.value = withContext(Dispatchers.IO) {
            target.getProfileRepository().getNonSnapchatInviteSettings()
        }
    }
}
