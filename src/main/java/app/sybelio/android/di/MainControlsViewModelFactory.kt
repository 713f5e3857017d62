/*
 * Hands Koin a fresh MainControlsViewModel on each call; it needs nothing from the scope, and the
 * params are ignored.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.MainControlsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MainControlsViewModelFactory : Function2<Scope, DefinitionParameters, MainControlsViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MainControlsViewModel =
        MainControlsViewModel()
}
