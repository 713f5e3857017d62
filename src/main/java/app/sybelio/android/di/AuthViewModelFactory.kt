/*
 * Assembles the auth view model from six collaborators, each resolved by type from the Koin scope
 * passed in. The object takes a scope and parameters and returns one new instance.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.auth.AuthViewModel
import app.auth2.AuthService
import app.sybelio.android.repository.profile.UserRepository
import app.repository.resource.ResourceRepository
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import app.repository.snapchat.SnapchatRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthViewModelFactory : Function2<Scope, DefinitionParameters, AuthViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): AuthViewModel {
        // Named arguments are evaluated in the order written, so lookups run top to bottom, and
        // the first unregistered type stops construction with an exception.
        return AuthViewModel(
            authService = scope.get<AuthService>(),
            userRepository = scope.get<UserRepository>(),
            snapchatRepository = scope.get<SnapchatRepository>(),
            dynamicLinkRepository = scope.get<DynamicLinkRepository>(),
            settingsRepository = scope.get<SettingsRepository>(),
            resourceRepository = scope.get<ResourceRepository>()
        )
    }
}
