package app.sybelio.android.di

import app.sybelio.android.remote.RemoteDataSource
import app.repository.search.UserSearchRepositoryImp
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * UserSearchRepositoryImp wraps a single RemoteDataSource taken from the scope.
 */
internal object SingleDependencyServiceFactory :
    Function2<Scope, a_2, UserSearchRepositoryImp> {

    /**
     * The params argument is not read here.
     */
    override fun invoke(scope: Scope, params: a_2): UserSearchRepositoryImp {
        return UserSearchRepositoryImp(
            remoteDataSource = scope.get<RemoteDataSource>()
        )
    }
}
