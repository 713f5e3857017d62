/*
 * Shows the view model's settings items in a divided RecyclerView list and turns the view model's
 * one-off events into dialogs and calls on the shared MainViewModel. The list is set up in
 * onViewCreated, and all LiveData observers are attached in onActivityCreated to
 * viewLifecycleOwner, so they stop when the view is destroyed. Confirming deletion calls
 * deleteAccount, whose finishEvent is passed on to MainViewModel.notifyAccountDeleted. A
 * re-authorization error offers only a logout. One progress view reflects the loading flags of
 * both view models.
 */
package app.settings.advanced.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.binding.FragmentAdvancedSettingsBinding
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.dopamine.android.R
import app.multitype.ItemTypeRegistry
import app.multitype.MultiTypeAdapter
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.LiveDataObserver
import app.ui.util.gone
import app.ui.util.visible
import app.ui.util.withDivider
import app.util.common.getDimenPx
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AdvancedSettingsFragment : BaseBindingFragment<ViewBinding>() {

    private val mainViewModel: MainViewModel by sharedViewModel()
    private val viewModel: AdvancedSettingsViewModel by viewModel()

    /**
     * Built lazily on first access in onViewCreated, because building it needs viewModel's local
     * cache; the one instance is kept for the fragment's life and reattached each time a new view
     * is created.
     */
    private val settingsAdapter by lazy {
        MultiTypeAdapter(
            factory = AdapterDelegateFactory(viewModel.getLocalCache()),
            registry = ItemTypeRegistry(),
        )
    }

    /**
     * Pops this fragment off the parent's back stack as a side effect, then always reports true.
     */
    override fun isDismissible(): Boolean {
        parentFragmentManager.popBackStack()

        return true
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        return FragmentAdvancedSettingsBinding.inflate(layoutInflater)
    }

    /**
     * Each cast to FragmentAdvancedSettingsBinding holds because inflateBinding always returns
     * that type, while binding itself is declared as plain ViewBinding.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as FragmentAdvancedSettingsBinding).rvSettings.layoutManager = LinearLayoutManager(context)
        (binding as FragmentAdvancedSettingsBinding).rvSettings.adapter = settingsAdapter
        (binding as FragmentAdvancedSettingsBinding).rvSettings.withDivider(
            width = requireContext().getDimenPx(R.dimen.default_small_divider_size)
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each new list from the view model replaces the adapter's items.
        viewModel.settingsItems.observe(viewLifecycleOwner, LiveDataObserver {
            settingsAdapter.setItems(it, true, false)
        })

        viewModel.deleteAccountEvent.observe(viewLifecycleOwner, LiveDataObserver {
            // Only the positive button starts deletion; cancelling closes the dialog and does
            // nothing else.
            alertDialogBridge.showAlertDialog(
                title = viewModel.appSettings.formatWithLocale("delete_account_title"),
                message = viewModel.appSettings.formatWithLocale("delete_account_message"),
                positiveText = viewModel.appSettings.formatWithLocale("delete_account_cta"),
                negativeText = viewModel.appSettings.formatWithLocale("cancel"),
                onPositive = {
                    viewModel.deleteAccount()
                },
                onNegative = {}
            )
        })

        // The end of deletion is handed to the activity-scoped view model, which handles what
        // happens after the account is gone.
        viewModel.finishEvent.observe(viewLifecycleOwner, LiveDataObserver {
            mainViewModel.notifyAccountDeleted()
        })

        // This dialog has no negative option, so confirming it always logs the user out.
        viewModel.reAuthorizationError.observe(viewLifecycleOwner, LiveDataObserver {
            alertDialogBridge.showAlertDialog(
                title = viewModel.appSettings.formatWithLocale("need_recent_login_title"),
                message = viewModel.appSettings.formatWithLocale("need_recent_login_message"),
                positiveText = viewModel.appSettings.formatWithLocale("ok"),
                onPositive = {
                    mainViewModel.logout()
                },
            )
        })

        viewModel.isLoading.observe(viewLifecycleOwner, LiveDataObserver { isLoading ->
            (binding as FragmentAdvancedSettingsBinding).pbLoading.root.run {
                when {
                    isLoading -> visible()
                    else -> gone()
                }
            }
        })

        // Both isLoading observers drive the same progress view, so whichever flag changed last
        // decides it; this one can hide the spinner while the local view model is still loading.
        mainViewModel.isLoading.observe(viewLifecycleOwner, LiveDataObserver { isLoading ->
            (binding as FragmentAdvancedSettingsBinding).pbLoading.root.run {
                when {
                    isLoading -> visible()
                    else -> gone()
                }
            }
        })
    }
}
