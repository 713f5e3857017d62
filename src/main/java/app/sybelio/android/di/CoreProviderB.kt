/*
 * Koin definition that builds a FirebaseAnalyticsLogger, resolving its single constructor argument
 * from the scope by type.
 */
package app.sybelio.android.di

import app.analytics.FirebaseAnalyticsLogger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val CoreProviderB: (Scope, DefinitionParameters) -> FirebaseAnalyticsLogger = { scope, _ ->
    FirebaseAnalyticsLogger(scope.get())
}
