/*
 * Provides the splash view model with an AuthService, a SettingsRepository and a
 * DynamicLinkRepository, each resolved by type from the Koin scope.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.splash.SplashViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SplashViewModelFactory : Function2<Scope, DefinitionParameters, SplashViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SplashViewModel {
        // AuthService is passed as authRepository, params is unused, and lookups run in the order
        // written.
        return SplashViewModel(
            authRepository = scope.get<AuthService>(),
            settingsRepository = scope.get<SettingsRepository>(),
            dynamicLinkRepository = scope.get<DynamicLinkRepository>()
        )
    }
}
