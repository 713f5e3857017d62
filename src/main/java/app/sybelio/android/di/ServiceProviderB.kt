/*
 * Koin definition that constructs NetworkManagerImpl with no arguments, ignoring both the scope
 * and parameters.
 */
package app.sybelio.android.di

import app.network.cloud.NetworkManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ServiceProviderB: (Scope, DefinitionParameters) -> NetworkManagerImpl = { _, _ ->
    NetworkManagerImpl()
}
