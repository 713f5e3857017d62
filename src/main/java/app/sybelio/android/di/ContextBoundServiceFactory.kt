/*
 * Creates SnapchatManagerImpl around the Android Context resolved from the Koin scope and ignores
 * the definition parameters.
 */
package app.sybelio.android.di

import android.content.Context
import app.snapchat.SnapchatManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ContextBoundServiceFactory :
    Function2<Scope, DefinitionParameters, SnapchatManagerImpl> {

    override fun invoke(scope: Scope, params: DefinitionParameters): SnapchatManagerImpl {
        // A new instance is built on every call.
        return SnapchatManagerImpl(
            context = scope.get<Context>()
        )
    }
}
