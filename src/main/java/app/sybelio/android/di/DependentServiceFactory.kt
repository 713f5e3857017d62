/*
 * Creates SettingsRepositoryImpl from two dependencies resolved from the scope, AppSettings passed
 * as remoteConfig and ImageManager, so both need Koin definitions before this factory runs.
 */
package app.sybelio.android.di

import app.sybelio.android.model.bitmap.ImageManager
import app.remoteconfig.impl.AppSettings
import app.repository.settings.SettingsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DependentServiceFactory :
    Function2<Scope, DefinitionParameters, SettingsRepositoryImpl> {

    override fun invoke(scope: Scope, params: DefinitionParameters): SettingsRepositoryImpl {
        // AppSettings is resolved before ImageManager, and params is ignored.
        return SettingsRepositoryImpl(
            remoteConfig = scope.get<AppSettings>(),
            imageManager = scope.get<ImageManager>()
        )
    }
}
