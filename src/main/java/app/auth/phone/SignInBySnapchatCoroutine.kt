/*
 * Starts Snapchat sign-in through the view model's repository, with no loading indicator.
 */
package app.auth.phone

import app.sybelio.android.feature.auth.AuthViewModel

class SignInBySnapchatCoroutine(
    private val viewModel: AuthViewModel
) {
    suspend fun run() {
        viewModel.snapchatRepository.signIn()
    }
}
