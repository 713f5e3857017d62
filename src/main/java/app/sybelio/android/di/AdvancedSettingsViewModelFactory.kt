/*
 * Builds the advanced-settings view model for Koin from an AuthService and a UserRepository, both
 * pulled by type out of the calling scope.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import app.auth2.AuthService
import app.sybelio.android.repository.profile.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AdvancedSettingsViewModelFactory : Function2<Scope, DefinitionParameters, AdvancedSettingsViewModel> {
    /**
     * The params argument is ignored, and scope.get throws if either type has no definition.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): AdvancedSettingsViewModel {
        return AdvancedSettingsViewModel(
            authRepository = scope.get<AuthService>(),
            profileRepository = scope.get<UserRepository>()
        )
    }
}
