/*
 * Shows the settings list in a RecyclerView and turns `SettingsViewModel` events into navigation,
 * logout and browser actions. Those actions run through the activity-scoped `MainViewModel`. The
 * adapter is attached in `onViewCreated`, and `onActivityCreated` runs after it. The event
 * observers are registered there against `viewLifecycleOwner`, so they are removed with the view
 * and re-added when it is recreated.
 */
package app.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.sybelio.android.binding.FragmentSettingsBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.settings.SettingsViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.LiveDataObserver
import app.ui.util.browse
import app.ui.util.withDivider
import app.util.common.clearLiveData
import app.util.common.getDimenPx
import app.dopamine.android.R
import app.multitype.MultiTypeAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SettingsFragment : BaseBindingFragment<FragmentSettingsBinding>() {

    /**
     * Shared with the host activity, so page changes and logout made here reach the main screen.
     */
    private val mainViewModel by sharedViewModel<MainViewModel>()
    /**
     * Scoped to this fragment and cleared when the fragment is destroyed.
     */
    private val settingsViewModel by viewModel<SettingsViewModel>()

    /**
     * Lazy, so the view model and its cache are resolved only on first use, when the view is set
     * up.
     */
    private val settingsAdapter by lazy { MultiTypeAdapter(AdapterDelegateFactory(settingsViewModel.localCache), null) }

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentSettingsBinding {
        return FragmentSettingsBinding.inflate(layoutInflater)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        settingsViewModel.apply {
            logoutEvent.observe(viewLifecycleOwner, LiveDataObserver {
                // Logout itself is left to the main view model.
                mainViewModel.logout()
            })
            nameChangeEvent.observe(viewLifecycleOwner, LiveDataObserver {
                it?.let {
                    mainViewModel.apply {
                        page.value = Page.ChangeName
                        trackEvent(AnalyticsEvent.SetUsernameTapped)
                    }
                    // Clearing the value keeps a re-attached observer from navigating to the name
                    // screen again.
                    nameChangeEvent.clearLiveData()
                }
            })
            // Each new list replaces the adapter's items.
            settingsList.observe(viewLifecycleOwner, LiveDataObserver { items ->
                settingsAdapter.setItems(items, false, false)
            })
            formLinkLiveData.observe(viewLifecycleOwner, LiveDataObserver { url ->
                // Like nameChangeEvent: null is skipped and the value cleared after handling, so
                // the view coming back from the back stack does not open the link again.
                url?.let {
                    requireActivity().browse(url)
                    formLinkLiveData.clearLiveData()
                }
            })
            advancedSettingsEvent.observe(viewLifecycleOwner, LiveDataObserver {
                it?.let {
                    // Only the shared page value changes; the host performs the navigation.
                    mainViewModel.page.value = Page.AdvancedSettings
                    advancedSettingsEvent.clearLiveData()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tracked in `onCreate`, so the event fires once per fragment instance, not on each view
        // recreation after returning from the back stack.
        mainViewModel.trackEvent(AnalyticsEvent.ShowSettingsScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            tvAppVersion.text = "1.0.4(14)"
            rvSettings.layoutManager = LinearLayoutManager(context)
            rvSettings.adapter = settingsAdapter
            // The divider thickness comes from a dimension resource converted to pixels.
            rvSettings.withDivider(width = requireContext().getDimenPx(R.dimen.default_small_divider_size))
        }
    }

    /**
     * Dismissing pops this fragment off the back stack directly. Returning true reports the
     * dismissal as handled.
     */
    override fun isDismissible(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}
