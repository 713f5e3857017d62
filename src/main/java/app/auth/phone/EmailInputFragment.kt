/*
 * Drives the email sign-in step. Creation logs an analytics event, and view creation fills the
 * localized labels. The next button is enabled only while the field matches the platform email
 * pattern, and a tap hides the keyboard and passes the text to signInWithEmail on the
 * activity-scoped AuthViewModel. Separately, every emailCheck emission opens an alert whose OK
 * button triggers the activity's back press, so reaching the back press depends on that LiveData
 * firing rather than on the button tap directly.
 */
package app.auth.phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.core.util.PatternsCompat
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.sybelio.android.binding.FragmentAuthEmailBinding
import app.ui.util.LiveDataObserver
import app.ui.util.hideKeyboard
import app.ui.util.inputtedText
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class EmailInputFragment : BaseBindingFragment<FragmentAuthEmailBinding>() {

    /**
     * ViewModel
     */
    val authViewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(AuthViewModel::class, null, null)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater) =
        FragmentAuthEmailBinding.inflate(layoutInflater)

    /**
     * This runs after onViewCreated, so viewLifecycleOwner already exists. Binding the observer to
     * it detaches the observer when the view is destroyed, so a recreated view does not stack a
     * second observer on emailCheck.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The local copy gives the observer and the dialog lambdas one reference to read.
        val viewModel = authViewModel
        viewModel.emailCheck.observe(viewLifecycleOwner, LiveDataObserver {
            // The dialog's text comes from the view model's appSettings, not the fragment's
            // localization, with each string looked up by key through formatWithLocale.
            alertDialogBridge.showAlertDialog(
                title = viewModel.appSettings.formatWithLocale("check_mail_title"),
                message = viewModel.appSettings.formatWithLocale("check_mail_message"),
                positiveText = viewModel.appSettings.formatWithLocale("ok"),
                onPositive = {
                    requireActivity().onBackPressed()
                })
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authViewModel.trackEvent(AnalyticsEvent.ShowEnterEmailScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Field Labels
        binding.tvDescription.text = localization.formatWithLocale("email_login_message")
        binding.tvEmail.text = localization.formatWithLocale("email")
        binding.tvTitle.text = localization.formatWithLocale("enter_email")
        binding.etEmail.hint = localization.formatWithLocale("email_template")

        // Input field
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //empty
            }

            override fun afterTextChanged(s: Editable?) {
                val text = binding.etEmail.inputtedText()
                // matches() requires the whole text to fit the pattern, not just part of it. For
                // example, "user@" leaves the button disabled, while a full address that fits the
                // pattern enables it.
                binding.tvNext.isEnabled = PatternsCompat.EMAIL_ADDRESS.matcher(text).matches()
            }
        })

        binding.tvNext.text = localization.formatWithLocale("submit_email")

        // Button
        binding.tvNext.setOnClickListener {
            hideKeyboard()
            // The address is read again at tap time, so it is the same text that last passed the
            // pattern check.
            authViewModel.signInWithEmail(binding.etEmail.inputtedText())
        }
    }

    override fun isDismissible(): Boolean {
        // Pops this fragment off the parent's back stack itself, then reports true.
        parentFragmentManager.popBackStack()
        return true
    }
}
