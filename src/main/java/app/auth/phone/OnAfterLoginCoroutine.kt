/*
 * Picks the next auth page from the profile and activity checks, then shows it.
 */
package app.auth.phone

import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.AuthViewModel
import java.util.Date

class OnAfterLoginCoroutine(private val viewModel: AuthViewModel) {

    suspend fun run() {
        // A missing profile is checked first, so a user lacking both lands on Name.
        val state = when {
            !viewModel.authService.hasProfile() -> AuthPage.Name
            !viewModel.authService.isUserActive() -> AuthPage.Avatar
            else -> AuthPage.Finish
        }
        // Only the Name branch stamps a sign-up date.
        if (state == AuthPage.Name) viewModel.statsRepository.setSignUpDate(Date())
        viewModel.setPage(state)
    }
}
