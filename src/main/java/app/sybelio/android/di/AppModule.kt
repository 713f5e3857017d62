/*
 * Configures Koin as a (KoinApplication) -> Unit block: it registers the Application as the
 * Android context, then loads the four app module lists.
 */
package app.sybelio.android.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

internal class AppModule(private val application: Application) : (KoinApplication) -> Unit {
    override fun invoke(app: KoinApplication) {
        app.androidContext(application)
        app.modules(listOf(
                AppModules.appModule,
                AppModules.useCaseModule,
                AppModules.viewModelModule,
                AppModules.featureModule
        ))
    }
}
