package app.sybelio.android.di

import app.sybelio.android.feature.main.settings.change_name.ChangeNameViewModel
import app.sybelio.android.repository.profile.UserRepository
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * Supplies ChangeNameViewModel with only a UserRepository, which is resolved from the scope on
 * each call.
 */
internal object ChangeNameViewModelFactory : Function2<Scope, a_2, ChangeNameViewModel> {
    override fun invoke(scope: Scope, params: a_2): ChangeNameViewModel {
        // The params value is never read, so callers can pass any instance.
        return ChangeNameViewModel(
            userRepository = scope.get<UserRepository>()
        )
    }
}
