/*
 * Creates the settings view model, giving it the UserRepository that the Koin scope resolves.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.settings.SettingsViewModel
import app.sybelio.android.repository.profile.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingsViewModelFactory : Function2<Scope, DefinitionParameters, SettingsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SettingsViewModel {
        // The params argument is unused, and a missing UserRepository definition makes get throw.
        return SettingsViewModel(
            userRepository = scope.get<UserRepository>()
        )
    }
}
