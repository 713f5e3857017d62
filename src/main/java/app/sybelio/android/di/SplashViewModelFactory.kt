package app.sybelio.android.di

import app.sybelio.android.feature.splash.SplashViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * SplashViewModel uses the same three dependency types as DynamicLinkViewModel, but in a different
 * argument order.
 */
internal object SplashViewModelFactory : Function2<Scope, a_2, SplashViewModel> {
    override fun invoke(scope: Scope, params: a_2): SplashViewModel {
        // Named arguments keep this call correct even if the constructor's parameter order
        // changes.
        return SplashViewModel(
            authService = scope.get<AuthService>(),
            settingsRepository = scope.get<SettingsRepository>(),
            dynamicLinkRepository = scope.get<DynamicLinkRepository>()
        )
    }
}
