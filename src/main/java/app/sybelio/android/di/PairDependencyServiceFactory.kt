package app.sybelio.android.di

import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.repository.statistics.StatisticsRepositoryImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * StatisticsRepositoryImpl is built from an AuthManager and a RemoteDataSource.
 */
internal object PairDependencyServiceFactory :
    Function2<Scope, a_2, StatisticsRepositoryImpl> {

    /**
     * The AuthManager here comes from app.auth, a different package from the AuthService in
     * app.auth2 used by the view models.
     */
    override fun invoke(scope: Scope, params: a_2): StatisticsRepositoryImpl {
        return StatisticsRepositoryImpl(
            authManager = scope.get<AuthManager>(),
            remoteDataSource = scope.get<RemoteDataSource>()
        )
    }
}
