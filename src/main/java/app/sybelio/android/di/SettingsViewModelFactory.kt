package app.sybelio.android.di

import app.sybelio.android.feature.main.settings.SettingsViewModel
import app.sybelio.android.repository.profile.UserRepository
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * SettingsViewModel depends on UserRepository alone and ignores params.
 */
internal object SettingsViewModelFactory : Function2<Scope, a_2, SettingsViewModel> {
    override fun invoke(scope: Scope, params: a_2): SettingsViewModel {
        // UserRepository is resolved from the scope on every call to this factory.
        return SettingsViewModel(
            userRepository = scope.get<UserRepository>()
        )
    }
}
