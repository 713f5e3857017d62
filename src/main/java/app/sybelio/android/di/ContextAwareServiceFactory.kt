package app.sybelio.android.di

import android.content.Context
import app.location.LocationManagerImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * LocationManagerImpl takes the Context that the scope registers, not one passed in through
 * params.
 */
internal object ContextAwareServiceFactory : Function2<Scope, a_2, LocationManagerImpl> {
    /**
     * Without a Context binding in the scope, resolution throws here.
     */
    override fun invoke(scope: Scope, params: a_2): LocationManagerImpl =
        LocationManagerImpl(
            context = scope.get<Context>()
        )
}
