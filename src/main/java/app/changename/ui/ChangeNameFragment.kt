/*
 * Lets the user change their display name. The current name is loaded into the input's hint, the
 * next button is enabled only while the field holds text, and tapping it saves the typed text
 * through the view model's profile repository. Saving sets doneEvent, whose observer triggers a
 * back press. The shared main view model reloads the screen whenever its page becomes ChangeName,
 * and it also receives the analytics event when the fragment is created.
 */
package app.changename.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import app.sybelio.android.binding.FragmentChangeNameBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.settings.change_name.ChangeNameViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.ui.util.LiveDataObserver
import app.ui.util.hideKeyboard
import app.ui.util.inputtedText
import app.util.common.formatWithLocale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeNameFragment : BaseBindingFragment<FragmentChangeNameBinding>() {

    private val changeNameViewModel: ChangeNameViewModel by viewModel()

    /**
     * Koin's sharedViewModel is scoped to the activity, so page updates come from the same
     * MainViewModel the rest of the activity uses.
     */
    private val mainViewModel: MainViewModel by sharedViewModel()

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentChangeNameBinding =
        FragmentChangeNameBinding.inflate(layoutInflater)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        changeNameViewModel.apply {
            // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
            // rather than when the fragment is.
            doneEvent.observe(viewLifecycleOwner, LiveDataObserver { requireActivity().onBackPressed() })
            currentName.observe(viewLifecycleOwner, LiveDataObserver {
                binding.etInputName.hint = it
            })
        }
        // Each time this page is shown, clear the input and reload the current name as hint
        mainViewModel.page.observe(viewLifecycleOwner, LiveDataObserver {
            if (it is Page.ChangeName) {
                binding.etInputName.text?.clear()
                changeNameViewModel.launch {
                    val name = withContext(Dispatchers.IO) {
                        // The repository read runs on the IO dispatcher. After it returns,
                        // currentName is set, and the observer above copies that value into the
                        // hint.
                        changeNameViewModel.profileRepository.getCurrentUser().displayName
                    }
                    changeNameViewModel.currentName.value = name
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked in onCreate, so it fires once per fragment instance, while the page observer
        // runs on every show.
        mainViewModel.trackEvent(AnalyticsEvent.ShowSetUsernameScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = presenter.formatWithLocale("name_page1")
        binding.tvDescription.text = presenter.formatWithLocale("name_page2")
        binding.tvNext.text = presenter.formatWithLocale("name_page4")
        binding.etInputName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun afterTextChanged(p0: Editable?) {
                // The button state is recomputed after every edit, and an empty inputtedText()
                // disables it.
                binding.tvNext.isEnabled = binding.etInputName.inputtedText().isNotEmpty()
            }
        })
        binding.tvNext.setOnClickListener {
            // The raw field text is what gets saved. doneEvent is set only after setUsername
            // returns, so the screen closes after the write has finished.
            binding.etInputName.text?.toString()?.let { typedText ->
                changeNameViewModel.launch {
                    withContext(Dispatchers.IO) {
                        changeNameViewModel.profileRepository.setUsername(typedText)
                    }
                    changeNameViewModel.doneEvent.value = Unit
                }
            }
        }
    }

    // Hides the keyboard and pops this fragment before reporting the back press as handled
    override fun isDismissible(): Boolean {
            hideKeyboard()
            parentFragmentManager.popBackStack()
            return true
        }
}
