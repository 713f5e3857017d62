/*
 * Supplies the country-code view model with the SettingsRepository resolved from the Koin scope.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.auth.country_code.AuthCountryCodeViewModel
import app.repository.settings.SettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthCountryCodeViewModelFactory : Function2<Scope, DefinitionParameters, AuthCountryCodeViewModel> {
    /**
     * The params argument is unused, and a missing SettingsRepository definition makes scope.get
     * throw.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): AuthCountryCodeViewModel =
        AuthCountryCodeViewModel(scope.get<SettingsRepository>())
}
