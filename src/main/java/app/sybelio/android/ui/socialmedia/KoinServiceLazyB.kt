package app.sybelio.android.ui.socialmedia

import app.remoteconfig.impl.AppSettings
import org.koin.core.KoinComponent
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

// Resolves AppSettings from the root scope; qualifier and parameters are not passed on
class KoinServiceLazyB(
    private val component: KoinComponent,
    qualifier: Qualifier?,
    parameters: (() -> DefinitionParameters)?,
) : () -> AppSettings {

    /**
     * Looks up AppSettings on each call, with no caching.
     */
    override fun invoke(): AppSettings = component.getKoin().get<AppSettings>()

}
