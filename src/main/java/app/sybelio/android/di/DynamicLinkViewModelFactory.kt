package app.sybelio.android.di

import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * Builds a DynamicLinkViewModel from three dependencies, each looked up in the given Koin scope.
 */
internal object DynamicLinkViewModelFactory : Function2<Scope, a_2, DynamicLinkViewModel> {
    override fun invoke(scope: Scope, params: a_2): DynamicLinkViewModel {
        // scope.get throws if no definition is registered for a type, so a missing binding fails
        // at creation, not later.
        return DynamicLinkViewModel(
            dynamicLinkRepository = scope.get<DynamicLinkRepository>(),
            authService = scope.get<AuthService>(),
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
