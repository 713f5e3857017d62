/*
 * Checks on the IO dispatcher whether the user has a recent check-in, then publishes the user to
 * one of two view-model fields.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadOptionsTask(private val viewModel: MainViewModel,
                      private val user: User) {

    suspend fun run() {
        val hasCheckIns = withContext(Dispatchers.IO) {
            viewModel.profileRepository.hasRecentCheckIn(user, viewModel.getCachedUserId())
        }

        // Each run sets exactly one of the two fields, chosen by the check-in result.
        if (hasCheckIns) viewModel.checkedInUser.value = user
        else viewModel.notCheckedInUser.value = user
    }
}
