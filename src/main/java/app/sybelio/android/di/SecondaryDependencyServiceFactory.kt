package app.sybelio.android.di

import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.sybelio.android.repository.stories.StoriesRepositoryImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * StoriesRepositoryImpl follows the same AuthManager plus RemoteDataSource pattern as the other
 * repository factories.
 */
internal object SecondaryDependencyServiceFactory :
    Function2<Scope, a_2, StoriesRepositoryImpl> {

    /**
     * The params argument is unused.
     */
    override fun invoke(scope: Scope, params: a_2): StoriesRepositoryImpl {
        return StoriesRepositoryImpl(
            authManager = scope.get<AuthManager>(),
            remoteDataSource = scope.get<RemoteDataSource>()
        )
    }
}
