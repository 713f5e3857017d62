/*
 * Logs an analytics event for an accepted or dismissed suggestion, then passes the action to the
 * profile repository to apply it for the user.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainViewModel

class HandleSuggestionTask(private val viewModel: MainViewModel, private val action: SuggestionAction, private val user: User) {

    suspend fun run() {
        // Any other action value logs no event but still reaches applySuggestion below.
        if (action == SuggestionAction.Accepted) viewModel.trackEvent(AnalyticsEvent.AcceptSuggested)
        else if (action == SuggestionAction.Dismissed) viewModel.trackEvent(AnalyticsEvent.DismissSuggested)

        viewModel.profileRepository.applySuggestion(user, action)
    }
}
