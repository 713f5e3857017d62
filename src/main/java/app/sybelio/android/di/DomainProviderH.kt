/*
 * Koin definition creating ResourceRepositoryImp with three arguments, each looked up in the scope
 * by the parameter type it fills.
 */
package app.sybelio.android.di

import app.repository.resource.ResourceRepositoryImp
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DomainProviderH: (Scope, DefinitionParameters) -> ResourceRepositoryImp = { scope, _ ->
    ResourceRepositoryImp(
            scope.get(),
            scope.get(),
            scope.get()
    )
}
