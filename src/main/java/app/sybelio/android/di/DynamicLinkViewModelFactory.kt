/*
 * Constructs the dynamic-link view model from a DynamicLinkRepository, an AuthService and a
 * SettingsRepository, each fetched by type from the supplied Koin scope.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DynamicLinkViewModelFactory : Function2<Scope, DefinitionParameters, DynamicLinkViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DynamicLinkViewModel {
        // The AuthService lookup is passed as authRepository, and params stays unused, so callers
        // cannot vary the result.
        return DynamicLinkViewModel(
            dynamicLinkRepository = scope.get<DynamicLinkRepository>(),
            authRepository = scope.get<AuthService>(),
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
