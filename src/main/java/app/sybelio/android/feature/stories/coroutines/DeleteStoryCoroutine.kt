/*
 * Deletes one location history story through the stories repository. A connectivity check runs
 * first on the IO dispatcher and throws NoInternetConnectionException when it yields false. Only
 * then does a loading indicator wrap the delete request.
 */
package app.sybelio.android.feature.stories.coroutines

import app.core.viewmodel.ConnectionCheckBlock
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.feature.stories.StoriesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteStoryCoroutine(private val viewModel: StoriesViewModel, private val history: LocationHistory) {

    suspend operator fun invoke() {
        // Deleting requires a network connection
        withContext(Dispatchers.IO) { ConnectionCheckBlock(this, viewModel).invoke() }
            .takeIf { it }
            ?: throw NoInternetConnectionException

        // Loading is shown only after the check passes, so a missing connection never leaves the
        // indicator up. The finally block hides it even when the delete throws.
        viewModel.showLoading()
        try {
            withContext(Dispatchers.IO) { DeleteStoryRequestCoroutine(viewModel, history).invoke() }
        } finally {
            viewModel.hideLoading()
        }
    }

    private class DeleteStoryRequestCoroutine(
        private val viewModel: StoriesViewModel,
        private val history: LocationHistory
    ) {

        suspend operator fun invoke() {
            viewModel.storiesRepository.deleteStory(history.id)
        }
    }
}
