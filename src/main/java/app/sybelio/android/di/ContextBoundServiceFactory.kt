package app.sybelio.android.di

import android.content.Context
import app.snapchat.SnapchatManagerImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * SnapchatManagerImpl is built around the Context that the scope provides.
 */
internal object ContextBoundServiceFactory :
    Function2<Scope, a_2, SnapchatManagerImpl> {

    /**
     * The params argument is unused, and the Context must be registered in the scope.
     */
    override fun invoke(scope: Scope, params: a_2): SnapchatManagerImpl {
        return SnapchatManagerImpl(
            context = scope.get<Context>()
        )
    }
}
