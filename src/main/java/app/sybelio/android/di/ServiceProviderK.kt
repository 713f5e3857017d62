/*
 * Koin definition that creates SoundPlayerImpl with one dependency looked up in the scope by type.
 */
package app.sybelio.android.di

import app.sound.SoundPlayerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val ServiceProviderK: (Scope, DefinitionParameters) -> SoundPlayerImpl = { scope, _ ->
    SoundPlayerImpl(scope.get())
}
