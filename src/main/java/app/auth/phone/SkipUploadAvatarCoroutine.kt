/*
 * Skips the avatar step by refreshing suggestions on the IO dispatcher while loading shows, then
 * opening the Finish page. If the refresh throws, loading still hides but the page stays.
 */
package app.auth.phone

import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.AuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SkipUploadAvatarCoroutine(private val viewModel: AuthViewModel) {
    suspend fun run() {
        viewModel.showLoading()
        try {
            withContext(Dispatchers.IO) {
                viewModel.userRepository.refreshSuggestions()
            }
        } finally {
            viewModel.hideLoading()
        }
        viewModel.setPage(page = AuthPage.Finish)
    }
}
