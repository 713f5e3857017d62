/*
 * Drives the step where the user enters a verification code. Creation logs an analytics event, and
 * view creation fills the localized labels and puts the view model's phoneNumber in place of the
 * [number] token in the description. The next button is enabled only while the code field holds
 * text, and tapping it hides the keyboard and sends the text to verifyCode. The AuthViewModel is
 * scoped to the host activity, so this screen reads phoneNumber from the same instance the
 * activity's other fragments use.
 */
package app.auth.phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.sybelio.android.binding.FragmentAuthCodeBinding
import app.ui.util.hideKeyboard
import app.ui.util.inputtedText
import app.util.common.formatWithLocale
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class CodeInputFragment : BaseBindingFragment<FragmentAuthCodeBinding>() {

    /**
     * ViewModel
     */
    val authViewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved once, on first access, from the activity-scoped Koin store; NONE means there is
        // no locking, so every access must stay on the main thread.
        getSharedViewModel(AuthViewModel::class, null, null)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater) =
        FragmentAuthCodeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so only the view model is touched here.
        authViewModel.trackEvent(AnalyticsEvent.ShowVerifyPhoneNumberScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Field Labels
        binding.tvTitle.text = localization.formatWithLocale("verify")
        binding.etInputCode.hint = localization.formatWithLocale("verify_phone_number_textfield_placeholder")

        // Input field
        binding.etInputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //empty
            }

            override fun afterTextChanged(s: Editable?) {
                // This fires only on edits, so right after inflation the button keeps whatever
                // enabled state the layout gives it.
                binding.tvNext.isEnabled = binding.etInputCode.inputtedText().isNotEmpty()
            }
        })

        // Body text
        binding.tvDescription.text =
            localization.formatWithLocale("phone_login_text1", args = *arrayOf("[number]" to authViewModel.phoneNumber))
        binding.tvNext.text = localization.formatWithLocale("phone_login_text3")

        // Button
        binding.tvNext.setOnClickListener {
            hideKeyboard()
            // The text is read again at tap time, and nothing checks it here beyond the non-empty
            // gate above.
            authViewModel.verifyCode(binding.etInputCode.inputtedText())
        }
    }

    override fun isDismissible(): Boolean {
        // Pops this fragment off the parent's back stack itself, then reports true.
        parentFragmentManager.popBackStack()
        return true
    }
}
