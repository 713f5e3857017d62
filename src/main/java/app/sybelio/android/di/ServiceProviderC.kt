/*
 * Creates a DatabaseManagerImpl for Koin without dependencies; the scope and definition parameters
 * are both ignored.
 */
package app.sybelio.android.di

import app.sybelio.android.remote.DatabaseManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ServiceProviderC: (Scope, DefinitionParameters) -> DatabaseManagerImpl = { _, _ ->
    DatabaseManagerImpl()
}
