/*
 * Builds CheckInRepositoryImpl for Koin from three scope lookups, one per constructor parameter,
 * matched by type; definition parameters go unused.
 */
package app.sybelio.android.di

import app.repository.checkin.CheckInRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DomainProviderI: (Scope, DefinitionParameters) -> CheckInRepositoryImpl = { scope, _ ->
    CheckInRepositoryImpl(
            scope.get(),
            scope.get(),
            scope.get()
    )
}
