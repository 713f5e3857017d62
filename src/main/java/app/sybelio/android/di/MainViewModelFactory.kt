/*
 * Assembles the main view model from twelve dependencies, each pulled by type from the Koin scope
 * given to invoke. Nothing is read from the definition parameters, so each instance depends only
 * on what the scope holds.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.MainViewModel
import app.auth2.AuthService
import app.chat.ChatRepository
import app.repository.checkin.CheckInRepository
import app.friend.repository.FriendRepository
import app.repository.location.LocationRepository
import app.repository.location_history.LocationHistoryRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.UserRepository
import app.repository.resource.ResourceRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import app.repository.statistics.StatisticsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainViewModelFactory : Function2<Scope, DefinitionParameters, MainViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MainViewModel {
        // Arguments are evaluated in the order written, so lookups run from AuthService down to
        // LocationHistoryRepository, and the first missing definition throws before the
        // constructor runs. SettingsRepository is named by its full package because this file does
        // not import it.
        return MainViewModel(
            authRepository = scope.get<AuthService>(),
            locationRepository = scope.get<LocationRepository>(),
            notificationRepository = scope.get<NotificationRepository>(),
            chatRepository = scope.get<ChatRepository>(),
            dynamicLinkRepository = scope.get<DynamicLinkRepository>(),
            friendRepository = scope.get<FriendRepository>(),
            resourceRepository = scope.get<ResourceRepository>(),
            checkInRepository = scope.get<CheckInRepository>(),
            settingsRepository = scope.get<app.repository.settings.SettingsRepository>(),
            profileRepository = scope.get<UserRepository>(),
            statisticsRepository = scope.get<StatisticsRepository>(),
            locationHistoryRepository = scope.get<LocationHistoryRepository>()
        )
    }
}
