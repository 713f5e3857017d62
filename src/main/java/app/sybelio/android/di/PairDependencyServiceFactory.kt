/*
 * Creates StatisticsRepositoryImpl from an AuthManager and a RemoteDataSource, both resolved from
 * the Koin scope, with the RemoteDataSource passed as databaseManager.
 */
package app.sybelio.android.di

import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.repository.statistics.StatisticsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PairDependencyServiceFactory :
    Function2<Scope, DefinitionParameters, StatisticsRepositoryImpl> {

    /**
     * This is the same pair of dependencies that the stories, chat and location-history factories
     * use, and params is unused.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): StatisticsRepositoryImpl {
        return StatisticsRepositoryImpl(
            authManager = scope.get<AuthManager>(),
            databaseManager = scope.get<RemoteDataSource>()
        )
    }
}
