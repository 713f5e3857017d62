/*
 * Builds UserSearchRepositoryImp from the RemoteDataSource held in the Koin scope, supplied as its
 * databaseManager.
 */
package app.sybelio.android.di

import app.sybelio.android.remote.RemoteDataSource
import app.repository.search.UserSearchRepositoryImp
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SingleDependencyServiceFactory :
    Function2<Scope, DefinitionParameters, UserSearchRepositoryImp> {

    override fun invoke(scope: Scope, params: DefinitionParameters): UserSearchRepositoryImp {
        // Unlike the other factories that use RemoteDataSource, this one needs no AuthManager, and
        // params is ignored.
        return UserSearchRepositoryImp(
            databaseManager = scope.get<RemoteDataSource>()
        )
    }
}
