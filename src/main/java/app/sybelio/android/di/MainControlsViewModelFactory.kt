package app.sybelio.android.di

import app.sybelio.android.feature.main.MainControlsViewModel
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * MainControlsViewModel has no dependencies, so the scope is not used.
 */
internal object MainControlsViewModelFactory : Function2<Scope, a_2, MainControlsViewModel> {
    /**
     * Every call returns a new MainControlsViewModel.
     */
    override fun invoke(scope: Scope, params: a_2): MainControlsViewModel =
        MainControlsViewModel()
}
