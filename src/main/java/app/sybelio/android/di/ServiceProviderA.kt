/*
 * Koin definition returning a new AuthManagerImpl; it takes nothing from the scope or parameters.
 */
package app.sybelio.android.di

import app.auth.AuthManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ServiceProviderA: (Scope, DefinitionParameters) -> AuthManagerImpl = { _, _ ->
    AuthManagerImpl()
}
