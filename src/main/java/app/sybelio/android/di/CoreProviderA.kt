/*
 * Koin definition lambda that builds a SharedPreferencesStore from one dependency resolved from
 * the scope by type.
 */
package app.sybelio.android.di

import app.preferences.SharedPreferencesStore
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val CoreProviderA: (Scope, DefinitionParameters) -> SharedPreferencesStore = { scope, _ ->
    SharedPreferencesStore(scope.get())
}
