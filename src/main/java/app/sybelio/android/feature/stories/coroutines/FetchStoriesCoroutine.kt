/*
 * Loads the user behind the stories screen inside the view model's loading indicator, running the
 * fetch on the IO dispatcher. It fetches activity types, the current user and the requested user,
 * then flags whether they match and sets the activity type whose id equals currentDrinkId. A given
 * preview is posted as the only list item; otherwise a StoriesUpdatesSubscriber is launched.
 */
package app.sybelio.android.feature.stories.coroutines

import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.entity.list_item.PublicPreviewItem
import app.sybelio.android.feature.stories.StoriesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FetchStoriesCoroutine(
    private val viewModel: StoriesViewModel,
    private val userId: String,
    private val preview: PublicPreview?
) {

    suspend operator fun invoke() {
        viewModel.showLoading()
        try {
            withContext(Dispatchers.IO) { FetchStoriesUserCoroutine(viewModel, userId, preview).invoke() }
        } finally {
            viewModel.hideLoading()
        }
    }

    private class FetchStoriesUserCoroutine(
        private val viewModel: StoriesViewModel,
        private val userId: String,
        private val preview: PublicPreview?
    ) {

        suspend operator fun invoke() {
            val activityTypes = viewModel.profileRepository.getActivityTypes()
            val currentUser = viewModel.userRepository.getCurrentUser()
            val user = viewModel.friendRepository.getUser(userId)
                .apply {
                    this.isCurrentUser = currentUser.id == this.id
                    activityType = activityTypes.firstOrNull { it.id == currentDrinkId }
                }
            if (preview != null) {
                viewModel.friendsLiveData.postValue(listOf(PublicPreviewItem(preview)))
            } else {
                // This is a separate coroutine in the view model's scope, so hideLoading runs once
                // the fetch returns without waiting for the subscriber.
                viewModel.launch(Dispatchers.IO) { StoriesUpdatesSubscriber(viewModel, user, activityTypes).invoke() }
            }
        }
    }
}
