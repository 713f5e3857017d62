/*
 * Constructs the statistics view model from location-history, user and resource repositories, each
 * fetched by type from the Koin scope given to invoke.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.profile.UserRepository
import app.repository.resource.ResourceRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StatisticsViewModelFactory : Function2<Scope, DefinitionParameters, StatisticsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StatisticsViewModel {
        // Arguments are resolved top to bottom, so a missing LocationHistoryRepository throws
        // before the others are requested, and params is ignored.
        return StatisticsViewModel(
            locationHistoryRepository = scope.get<LocationHistoryRepository>(),
            userRepository = scope.get<UserRepository>(),
            resourceRepository = scope.get<ResourceRepository>()
        )
    }
}
