/*
 * Creates the change-name view model, handing it the UserRepository found in the Koin scope as
 * profileRepository.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.settings.change_name.ChangeNameViewModel
import app.sybelio.android.repository.profile.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChangeNameViewModelFactory : Function2<Scope, DefinitionParameters, ChangeNameViewModel> {
    /**
     * Each call builds a fresh instance, and params is never read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ChangeNameViewModel {
        return ChangeNameViewModel(
            profileRepository = scope.get<UserRepository>()
        )
    }
}
