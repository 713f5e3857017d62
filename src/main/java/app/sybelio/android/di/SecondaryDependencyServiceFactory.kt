/*
 * Builds StoriesRepositoryImpl around the AuthManager and RemoteDataSource resolved from the Koin
 * scope, with the RemoteDataSource passed as databaseManager.
 */
package app.sybelio.android.di

import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.sybelio.android.repository.stories.StoriesRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SecondaryDependencyServiceFactory :
    Function2<Scope, DefinitionParameters, StoriesRepositoryImpl> {

    override fun invoke(scope: Scope, params: DefinitionParameters): StoriesRepositoryImpl {
        // A fresh repository is returned on each call, and params is not read.
        return StoriesRepositoryImpl(
            authManager = scope.get<AuthManager>(),
            databaseManager = scope.get<RemoteDataSource>()
        )
    }
}
