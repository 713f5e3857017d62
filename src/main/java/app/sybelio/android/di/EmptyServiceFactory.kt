/*
 * Returns a new FileManagerImpl, which takes no constructor arguments, so the scope and params are
 * ignored.
 */
package app.sybelio.android.di

import app.file.FileManagerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmptyServiceFactory : Function2<Scope, DefinitionParameters, FileManagerImpl> {
    override fun invoke(scope: Scope, params: DefinitionParameters): FileManagerImpl =
        FileManagerImpl()
}
