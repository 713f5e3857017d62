/*
 * Koin definition creating a ProfileViewModel from a single scope-resolved dependency; definition
 * parameters are not used.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.profile.ProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ProfileViewModelFactory: (Scope, DefinitionParameters) -> ProfileViewModel = { scope, _ ->
    ProfileViewModel(scope.get())
}
