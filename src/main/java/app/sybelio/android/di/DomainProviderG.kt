/*
 * Builds a FriendRepositoryImpl for Koin, resolving all four constructor arguments from the scope
 * by their declared types; parameters are ignored.
 */
package app.sybelio.android.di

import app.friend.repository.FriendRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DomainProviderG: (Scope, DefinitionParameters) -> FriendRepositoryImpl = { scope, _ ->
    FriendRepositoryImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    )
}
