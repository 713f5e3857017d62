/*
 * Shows a screen for picking a country code, filled from countryCodeViewModel and reporting the
 * chosen code to the shared authViewModel. onViewCreated wires the list, title and back arrow.
 * onActivityCreated then starts the observers that feed countries into the adapter, toggle the
 * loading bar and close the screen on a selection.
 */
package app.sybelio.android.feature.auth.country_code.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.binding.FragmentAuthCountryCodeBinding
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.feature.auth.country_code.AuthCountryCodeViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.multitype.MultiTypeAdapter
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.LiveDataObserver
import app.ui.util.gone
import app.ui.util.visible
import app.ui.util.withDivider
import app.util.common.formatWithLocale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CountryCodeFragment  : BaseBindingFragment<FragmentAuthCountryCodeBinding>() {

    /**
     * Scoped to the activity, so the code chosen here reaches the auth flow's view model after
     * this fragment is gone.
     */
    private val authViewModel by sharedViewModel<AuthViewModel>()
    private val countryCodeViewModel by viewModel<AuthCountryCodeViewModel>()

    /**
     * Lazy, so localCache is first read in onViewCreated, when the adapter is attached.
     */
    private val countryAdapter by lazy {
        MultiTypeAdapter(AdapterDelegateFactory(countryCodeViewModel.localCache), null)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentAuthCountryCodeBinding =
        FragmentAuthCountryCodeBinding.inflate(layoutInflater)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are not duplicated when it is recreated.
        countryCodeViewModel.countries.observe(viewLifecycleOwner, LiveDataObserver { countries -> countryAdapter.setItems(countries, false) })
        // A selection is passed on before going back, so the auth screen has the new code when it
        // is shown again.
        countryCodeViewModel.selectedCountry.observe(viewLifecycleOwner, LiveDataObserver {
            authViewModel.updateCountryCode(it.code)
            requireActivity().onBackPressed()
        })
        // Only the loading overlay's root is toggled. gone() drops it from layout instead of just
        // hiding it.
        countryCodeViewModel.isLoading.observe(viewLifecycleOwner, LiveDataObserver {
            when (it) {
                true -> binding.pbLoading.root.visible()
                false -> binding.pbLoading.root.gone()
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = presenter.formatWithLocale("country_code")
        binding.rvCountryCodes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCountryCodes.adapter = countryAdapter
        binding.rvCountryCodes.withDivider()
        binding.ivArrowBack.setOnClickListener { requireActivity().onBackPressed() }
    }

    /**
     * Pops the back stack itself and reports the dismissal as handled by returning true.
     */
    override fun isDismissible(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}
