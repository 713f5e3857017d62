/*
 * Loads the country list for the view model, turning each entry into a CountryItem whose flag is a
 * drawable resource id looked up by name. The loading indicator wraps the whole request.
 */
package app.sybelio.android.feature.auth.country_code.ui

import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.feature.auth.country_code.AuthCountryCodeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Maps the countries on the IO dispatcher and publishes them once loading has been hidden.
internal suspend fun AuthCountryCodeViewModel.fetchCountryCode() {
    countries.run {
        showLoading()
        // If getCountries throws, the exception propagates after finally runs and countries keeps
        // its old value.
        value = try {
            withContext(Dispatchers.IO) {
               settingsRepository.getCountries().map {
                   CountryItem(
                       name = it.name,
                       flag = application.resources.getIdentifier(
                           it.flagIcon,
                           "drawable",
                           application.packageName
                       ),
                       code = it.code,
                       dialCode = it.dialCode
                   )
               }
            }
        } finally {
            // Runs on success and failure alike, so the indicator cannot stay visible after an
            // error.
            hideLoading()
        }
    }
}
