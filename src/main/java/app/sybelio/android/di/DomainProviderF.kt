/*
 * Koin definition for DynamicLinkRepositoryImpl; each of its four constructor arguments is fetched
 * from the scope by the type expected at that position.
 */
package app.sybelio.android.di

import app.sybelio.android.domain.share.DynamicLinkRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val DomainProviderF: (Scope, DefinitionParameters) -> DynamicLinkRepositoryImpl = { scope, _ ->
    DynamicLinkRepositoryImpl(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    )
}
