package app.sybelio.android.di

import android.content.Context
import app.invite.ShareLinkServiceImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * ShareLinkServiceImpl needs an Android Context, which is resolved through the scope.
 */
internal object ContextServiceFactory : Function2<Scope, a_2, ShareLinkServiceImpl> {
    /**
     * The scope must hold a Context binding, or this call throws at resolution.
     */
    override fun invoke(scope: Scope, params: a_2): ShareLinkServiceImpl =
        ShareLinkServiceImpl(
            context = scope.get<Context>()
        )
}
