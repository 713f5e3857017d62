/*
 * Supplies Koin with a new FirebaseTopicManager built with no arguments; the scope and parameters
 * passed in are never consulted.
 */
package app.sybelio.android.di

import app.sybelio.android.model.cloud_messaging.action.FirebaseTopicManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PlainServiceFactory : Function2<Scope, DefinitionParameters, FirebaseTopicManager> {
    override fun invoke(scope: Scope, params: DefinitionParameters): FirebaseTopicManager =
        FirebaseTopicManager()
}
