package app.sybelio.android.di

import app.sybelio.android.model.bitmap.ImageManager
import app.remoteconfig.impl.AppSettings
import app.repository.settings.SettingsRepositoryImpl
import h0.a.c.m.a_2
import org.koin.core.scope.Scope

/**
 * Binds the concrete SettingsRepositoryImpl, which is built from AppSettings and ImageManager.
 */
internal object DependentServiceFactory :
    Function2<Scope, a_2, SettingsRepositoryImpl> {

    /**
     * Both dependencies come from the scope, so they must be registered before this factory is
     * invoked.
     */
    override fun invoke(scope: Scope, params: a_2): SettingsRepositoryImpl {
        return SettingsRepositoryImpl(
            appSettings = scope.get<AppSettings>(),
            imageManager = scope.get<ImageManager>()
        )
    }
}
