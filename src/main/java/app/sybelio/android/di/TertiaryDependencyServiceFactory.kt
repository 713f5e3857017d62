package app.sybelio.android.di

import app.auth.AuthManager
import app.sybelio.android.remote.RemoteDataSource
import app.chat.ChatRepositoryImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * ChatRepositoryImpl is built from an AuthManager and a RemoteDataSource taken from the scope.
 */
internal object TertiaryDependencyServiceFactory :
    Function2<Scope, a_2, ChatRepositoryImpl> {

    /**
     * Without either binding, resolution throws.
     */
    override fun invoke(scope: Scope, params: a_2): ChatRepositoryImpl {
        return ChatRepositoryImpl(
            authManager = scope.get<AuthManager>(),
            remoteDataSource = scope.get<RemoteDataSource>()
        )
    }
}
