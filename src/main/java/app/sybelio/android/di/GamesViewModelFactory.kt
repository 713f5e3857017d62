/*
 * Koin definition that creates a GamesViewModel with no dependencies; both lambda arguments are
 * ignored.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.games.GamesViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val GamesViewModelFactory: (Scope, DefinitionParameters) -> GamesViewModel = { _, _ ->
    GamesViewModel()
}
