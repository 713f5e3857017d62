/*
 * Handles an invite link off the main thread for DynamicLinkViewModel. It loads remote config if
 * needed, passes any invite JSON to the dynamic link repository, then stores the
 * phone-verification check in loggedIn.
 */
package app.dynamiclink.coroutine

import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class InvitingLinkCoroutine(
    private val viewModel: DynamicLinkViewModel,
    private val inviteJson: JSONObject?
) {
    suspend fun handleInvitingLink() {

        // The assignment runs back on the caller's context after withContext returns; an exception
        // inside skips it and propagates.
        viewModel.loggedIn.value = withContext(Dispatchers.IO) {
            // Make sure the settings are available before the link is processed
            if (!viewModel.settingsRepository.isRemoteConfigLoaded()) {
                viewModel.settingsRepository.fetchRemoteConfig(null)
            }

            // A null inviteJson skips link handling, but loggedIn is still set.
            inviteJson?.let {
                viewModel.dynamicLinkRepository.handleInviteLink(it)
            }
            viewModel.authRepository.hasVerifiedPhone()
        }
    }
}
