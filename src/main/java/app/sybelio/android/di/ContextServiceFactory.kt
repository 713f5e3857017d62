/*
 * Builds ShareLinkServiceImpl from the Context that the Koin scope provides, and params is never
 * read.
 */
package app.sybelio.android.di

import android.content.Context
import app.invite.ShareLinkServiceImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContextServiceFactory : Function2<Scope, DefinitionParameters, ShareLinkServiceImpl> {
    /**
     * Throws through scope.get if no Context is registered.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): ShareLinkServiceImpl =
        ShareLinkServiceImpl(
            context = scope.get<Context>()
        )
}
