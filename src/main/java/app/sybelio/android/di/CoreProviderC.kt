/*
 * Koin definition building RemoteConfigImpl from one scope-resolved dependency; definition
 * parameters are ignored.
 */
package app.sybelio.android.di

import app.remoteconfig.impl.RemoteConfigImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val CoreProviderC: (Scope, DefinitionParameters) -> RemoteConfigImpl = { scope, _ ->
    RemoteConfigImpl(scope.get())
}
