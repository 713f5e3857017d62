/*
 * Creates ChatRepositoryImpl from the AuthManager and RemoteDataSource in the Koin scope, with the
 * data source passed as databaseManager.
 */
package app.sybelio.android.di

import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.chat.ChatRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TertiaryDependencyServiceFactory :
    Function2<Scope, DefinitionParameters, ChatRepositoryImpl> {

    override fun invoke(scope: Scope, params: DefinitionParameters): ChatRepositoryImpl {
        // AuthManager is resolved first, and params is unused.
        return ChatRepositoryImpl(
            authManager = scope.get<AuthManager>(),
            databaseManager = scope.get<RemoteDataSource>()
        )
    }
}
