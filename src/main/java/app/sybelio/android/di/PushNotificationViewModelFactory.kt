/*
 * Builds the push-notification view model from an AuthService, passed as authRepository, and a
 * SettingsRepository, both looked up by type in the Koin scope.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.push_notification.PushNotificationViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PushNotificationViewModelFactory : Function2<Scope, DefinitionParameters, PushNotificationViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): PushNotificationViewModel {
        // The params argument is ignored, and a missing definition for either type makes get
        // throw.
        return PushNotificationViewModel(
            authRepository = scope.get<AuthService>(),
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
