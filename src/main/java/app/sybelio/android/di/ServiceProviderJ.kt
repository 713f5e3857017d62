/*
 * Koin definition building ImageManagerImpl, whose one constructor argument is resolved from the
 * scope by type.
 */
package app.sybelio.android.di

import app.sybelio.android.model.bitmap.ImageManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ServiceProviderJ: (Scope, DefinitionParameters) -> ImageManagerImpl = { scope, _ ->
    ImageManagerImpl(scope.get())
}
