package app.sybelio.android.di

import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import app.auth2.AuthService
import app.sybelio.android.repository.profile.UserRepository
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * AdvancedSettingsViewModel gets both AuthService and UserRepository from the same scope.
 */
internal object AdvancedSettingsViewModelFactory : Function2<Scope, a_2, AdvancedSettingsViewModel> {
    override fun invoke(scope: Scope, params: a_2): AdvancedSettingsViewModel {
        // The arguments are named, so the order of the lookups does not matter to the constructor.
        return AdvancedSettingsViewModel(
            authService = scope.get<AuthService>(),
            userRepository = scope.get<UserRepository>()
        )
    }
}
