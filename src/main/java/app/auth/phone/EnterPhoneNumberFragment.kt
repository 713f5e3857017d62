/*
 * Builds the phone number entry screen on the shared auth view model. It logs a screen-shown event
 * on creation, fills the labels with localized text, and observes the country selection through
 * CountrySelectedHandler. Each edit of the number rechecks it against the shown dial code to
 * enable the next button. Two PhoneNumberClickListener instances send taps either to the country
 * picker or to sign-in.
 */
package app.auth.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.doAfterTextChanged
import app.sybelio.android.binding.FragmentAuthPhoneBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.dopamine.android.R
import app.ui.util.LiveDataObserver
import app.ui.util.inputtedText
import app.ui.util.setHintSize
import app.util.PhoneNumberFormatter
import app.util.common.formatWithLocale
import app.util.common.getDimenPx

class EnterPhoneNumberFragment : BaseBindingFragment<FragmentAuthPhoneBinding>() {

    /**
     * NONE mode skips synchronization, so this delegate is meant to be read from one thread only.
     */
    val viewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE, AuthViewModelLazy(this))

    override fun inflateBinding(layoutInflater: LayoutInflater) =
        FragmentAuthPhoneBinding.inflate(layoutInflater)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val model = viewModel
        // Observing with viewLifecycleOwner lets LiveData drop the handler once the view is
        // destroyed, so it never writes into a stale binding.
        model.countrySelection.observe(viewLifecycleOwner, LiveDataObserver(CountrySelectedHandler(model, this)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.trackEvent(AnalyticsEvent.ShowEnterPhoneNumberScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = appSettings.formatWithLocale("submit_phone_number_title")
        binding.tvSubtitle.text = appSettings.formatWithLocale("phone_number")
        binding.tvCountryCode.setOnClickListener(PhoneNumberClickListener(0, this))

        binding.etPhoneNumber.setHintSize(
            requireContext().getDimenPx(R.dimen.text_size_large_xx),
            requireContext().getDimenPx(R.dimen.text_size_hint))

        // Only mobile numbers enable the "next" button
        binding.etPhoneNumber.doAfterTextChanged {
            // Only edits to the number field run this check, so changing just the country code
            // leaves the button state unchanged until the number is edited again.
            binding.tvNext.isEnabled = PhoneNumberFormatter.isValidPhoneNumber(
                binding.tvCountryCode.inputtedText(),
                binding.etPhoneNumber.inputtedText()
            )
        }

        binding.tvDescription.text = appSettings.formatWithLocale("enter_phone_number_desc_label")
        binding.tvNext.text = appSettings.formatWithLocale("submit_phone_number_button")
        binding.tvNext.setOnClickListener(PhoneNumberClickListener(1, this))
    }

    /**
     * Pops the parent fragment manager's back stack itself before returning true, so calling this
     * query also dismisses the screen.
     */
    override fun isDismissible(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}
