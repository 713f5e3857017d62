package app.sybelio.android.di

import app.file.FileManagerImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * FileManagerImpl has a no-argument constructor, so the scope is never consulted.
 */
internal object EmptyServiceFactory : Function2<Scope, a_2, FileManagerImpl> {
    /**
     * Every call to this factory returns a new FileManagerImpl.
     */
    override fun invoke(scope: Scope, params: a_2): FileManagerImpl =
        FileManagerImpl()
}
