package app.sybelio.android.di

import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.repository.location_history.LocationHistoryRepositoryImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * LocationHistoryRepositoryImpl uses the same AuthManager and RemoteDataSource pair as the
 * statistics, stories and chat repositories.
 */
internal object QuaternaryDependencyServiceFactory :
    Function2<Scope, a_2, LocationHistoryRepositoryImpl> {

    /**
     * The params argument is ignored.
     */
    override fun invoke(scope: Scope, params: a_2): LocationHistoryRepositoryImpl {
        return LocationHistoryRepositoryImpl(
            authManager = scope.get<AuthManager>(),
            remoteDataSource = scope.get<RemoteDataSource>()
        )
    }
}
