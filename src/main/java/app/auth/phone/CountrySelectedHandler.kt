/*
 * Shows a country chosen through the view model on the phone screen: a translated number hint, its
 * dial code and its flag drawable.
 */
package app.auth.phone

import app.sybelio.android.entity.Country
import app.sybelio.android.feature.auth.AuthViewModel
import app.util.common.findDrawableResByName
import app.ui.util.setDrawable
import java.util.Locale

class CountrySelectedHandler(private val viewModel: AuthViewModel, private val hostFragment: EnterPhoneNumberFragment) : (Country) -> Unit {

    override fun invoke(country: Country) {
        hostFragment.binding.etPhoneNumber.hint = viewModel.appSettings.translate("phone_number_input_placeholder", Locale.getDefault().language)
        // The validity check and the submit click read this text back as the country code.
        hostFragment.binding.tvCountryCode.text = country.dialCode
        hostFragment.binding.tvCountryCode.setDrawable(
            hostFragment.requireContext().findDrawableResByName(country.flagIcon)
        )
    }
}
