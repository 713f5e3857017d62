/*
 * Saves a custom display name for one activity type through the view model's profile repository.
 * It is shaped as a suspend function of a coroutine scope, which it ignores.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.entity.ActivityType
import kotlinx.coroutines.CoroutineScope

/**
 * The type and name are fixed at construction, so each instance applies exactly one rename.
 */
internal class ChangeCustomActivityName(
    private val viewModel: MainViewModel,
    private val activityType: ActivityType,
    private val activityName: String
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        viewModel
            .profileRepository
            .setCustomActivityName(
                type = activityType,
                displayName = activityName
            )
    }
}
