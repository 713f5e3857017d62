/*
 * Creates LocationHistoryRepositoryImpl from an AuthManager and a RemoteDataSource taken from the
 * Koin scope, with the RemoteDataSource supplied as databaseManager.
 */
package app.sybelio.android.di

import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.repository.location_history.LocationHistoryRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QuaternaryDependencyServiceFactory :
    Function2<Scope, DefinitionParameters, LocationHistoryRepositoryImpl> {

    override fun invoke(scope: Scope, params: DefinitionParameters): LocationHistoryRepositoryImpl {
        // AuthManager is resolved first, and params goes unused, so the result depends only on the
        // scope's bindings.
        return LocationHistoryRepositoryImpl(
            authManager = scope.get<AuthManager>(),
            databaseManager = scope.get<RemoteDataSource>()
        )
    }
}
