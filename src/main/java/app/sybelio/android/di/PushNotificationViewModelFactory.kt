package app.sybelio.android.di

import app.sybelio.android.feature.push_notification.PushNotificationViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * PushNotificationViewModel needs AuthService and SettingsRepository, both resolved from the
 * scope.
 */
internal object PushNotificationViewModelFactory : Function2<Scope, a_2, PushNotificationViewModel> {
    override fun invoke(scope: Scope, params: a_2): PushNotificationViewModel {
        // If either binding is missing, the lookup throws before construction.
        return PushNotificationViewModel(
            authService = scope.get<AuthService>(),
            settingsRepository = scope.get<SettingsRepository>()
        )
    }
}
