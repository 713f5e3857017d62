/*
 * Produces LocationManagerImpl from the Android Context held in the Koin scope, and the definition
 * parameters go unused.
 */
package app.sybelio.android.di

import android.content.Context
import app.location.LocationManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContextAwareServiceFactory : Function2<Scope, DefinitionParameters, LocationManagerImpl> {
    /**
     * A Context must be resolvable in the scope, or get throws.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): LocationManagerImpl =
        LocationManagerImpl(
            context = scope.get<Context>()
        )
}
