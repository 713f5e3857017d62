/*
 * Drives the step where the user sets a display name. Creation logs an analytics event, and view
 * creation fills the localized labels and enables the next button only while the field holds text.
 * A tap hides the keyboard and sends the text to verifyName on the activity-scoped AuthViewModel.
 * When snapchatUser emits, its snapchatName is written into the field and the cursor is moved to
 * the end, which also re-runs the button gate.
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
import app.sybelio.android.binding.FragmentAuthNameBinding
import app.ui.util.LiveDataObserver
import app.ui.util.hideKeyboard
import app.ui.util.inputtedText
import app.util.common.formatWithLocale
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class NameInputFragment : BaseBindingFragment<FragmentAuthNameBinding>() {

    /**
     * ViewModel
     */
    val authViewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(AuthViewModel::class, null, null)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater) =
        FragmentAuthNameBinding.inflate(layoutInflater)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The TextWatcher is added in onViewCreated, which runs first, so the setText below
        // triggers afterTextChanged and updates the button. The observer is bound to the view
        // lifecycle, so it is removed when the view is destroyed.
        authViewModel.snapchatUser.observe(viewLifecycleOwner, LiveDataObserver {
            binding.etInputName.setText(it.snapchatName)
            // Places the cursor at the length inputtedText reports; for example, a five-character
            // name puts it at position 5.
            binding.etInputName.setSelection(binding.etInputName.inputtedText().count())
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so only the view model is touched here.
        authViewModel.trackEvent(AnalyticsEvent.ShowSetUsernameScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Field Labels
        binding.tvTitle.text = localization.formatWithLocale("name_page1")
        binding.tvDescription.text = localization.formatWithLocale("name_page2")
        binding.etInputName.hint = localization.formatWithLocale("name_page3")
        binding.tvNext.text = localization.formatWithLocale("name_page4")

        // Input field
        binding.etInputName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //empty
            }

            override fun afterTextChanged(s: Editable?) {
                // Any non-empty text enables the button, including text filled in by the
                // snapchatUser observer.
                binding.tvNext.isEnabled = binding.etInputName.inputtedText().isNotEmpty()
            }
        })

        // Button
        binding.tvNext.setOnClickListener {
            hideKeyboard()
            // Sends the text as it stands at tap time, whether the user typed it or the
            // snapchatUser observer filled it in.
            authViewModel.verifyName(binding.etInputName.inputtedText())
        }
    }

    override fun isDismissible(): Boolean {
        // Pops this fragment off the parent's back stack itself, then reports true.
        parentFragmentManager.popBackStack()
        return true
    }
}
