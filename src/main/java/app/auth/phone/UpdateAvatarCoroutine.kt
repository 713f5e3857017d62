/*
 * Uploads the chosen avatar. It reads the view model's avatar URL, shows loading, and then, on the
 * IO dispatcher, checks connectivity, saves the URL as a custom avatar, refreshes suggestions and
 * opens the Finish page. Loading is hidden in finally, so failures still clear it and reach the
 * caller.
 */
package app.auth.phone

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.AuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.common.isNetworkAvailable

internal class UpdateAvatarCoroutine(private val viewModel: AuthViewModel) {
    suspend fun run() {
        // The URL is read once before the thread switch. It may be null and is passed on as is.
        val avatarUrl = viewModel.avatarUrl.value
        viewModel.showLoading()
        try {
            withContext(Dispatchers.IO) {
                AvatarUploadCoroutine(
                    avatarUrl = avatarUrl,
                    viewModel = viewModel
                ).run()
            }
        } finally {
            viewModel.hideLoading()
        }
    }

    private class AvatarUploadCoroutine(
        private val avatarUrl: String?,
        private val viewModel: AuthViewModel,
    ) {
        suspend fun run() {
            val isConnected = withContext(Dispatchers.IO) {
                InternetConnectionCheckBlock(viewModel = viewModel).run()
            }
            // A missing connection throws here, before any repository call, so no avatar is
            // updated.
            if (true != isConnected) {
                throw NoInternetConnectionException
            }
            viewModel.userRepository.updateAvatar(
                url = avatarUrl,
                source = AvatarSource.Custom,
            )
            viewModel.userRepository.refreshSuggestions()
            viewModel.setPage(page = AuthPage.Finish)
        }

        private class InternetConnectionCheckBlock(private val viewModel: BaseViewModel) {
            fun run(): Boolean {
                return viewModel.application.isNetworkAvailable()
            }
        }
    }
}
