/*
 * Screen for searching users by name and sending friend requests, driven by SearchByNameViewModel
 * LiveData. The selected user fills the hint, the username label and the empty-results text. Each
 * search result list switches between the empty message and the list and feeds the adapter. Each
 * currentUser emission shows a request-sent toast. Typed text has its spaces turned into hyphens
 * first, and only text that is already normalized starts runSearch on the IO dispatcher, where the
 * view model debounces it.
 */
package app.sybelio.android.search.friend_request

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import app.ui.util.LiveDataObserver
import androidx.recyclerview.widget.LinearLayoutManager
import app.sybelio.android.feature.search.by_name.SearchByNameViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.dopamine.android.R
import app.sybelio.android.binding.FragmentSerchByNameBinding
import app.ui.delegates.AdapterDelegateFactory
import app.ui.util.hideKeyboard
import app.ui.util.inputtedText
import app.ui.util.withDivider
import app.util.common.formatWithLocale
import app.util.common.getCompatColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.multitype.ItemTypeRegistry
import app.multitype.MultiTypeAdapter

class SearchByNameFragment : BaseBindingFragment<FragmentSerchByNameBinding>() {

    companion object {
        const val defaultFlags = 0
    }

    private val viewModel by viewModel<SearchByNameViewModel>()

    /**
     * Lazy, so viewModel.localCache is read only when the list first needs the adapter.
     */
    private val adapter by lazy {
        MultiTypeAdapter(
            AdapterDelegateFactory(viewModel.localCache),
            ItemTypeRegistry()
        )
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they live only as long as the fragment's view.
     */
    private fun <T> LiveData<T>.onEach(block: (T) -> Unit) = observe(viewLifecycleOwner, LiveDataObserver(block))

    override fun inflateBinding(layoutInflater: LayoutInflater) =
        FragmentSerchByNameBinding.inflate(layoutInflater)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.selectedUser.onEach {
            // The apply receiver is the constant 0, and the block itself only touches fragment
            // members.
            defaultFlags.apply {
                binding.etSearch.hint = it.userNameId

                binding.tvUsername.text = it.userNameId

                // The pair maps the "[usernameid]" token to the selected user's id for the
                // localized message.
                binding.tvEmptyResults.text = presenter.formatWithLocale(
                    "search_username_info",
                    "[usernameid]" to it.userNameId
                )
            }
        }

        viewModel.searchResults.onEach { value ->
            defaultFlags.apply {
                // Exactly one of the empty message and the list is visible: an empty list shows
                // only the message.
                binding.tvEmptyResults.isVisible = value.isEmpty()

                binding.rvSearchResults.isVisible = value.isNotEmpty()

                adapter.setItems(value, false)
            }
        }

        // The emitted value is unused, and every emission shows the toast.
        viewModel.currentUser.onEach {
            Toast.makeText(
                requireContext(),
                viewModel.appSettings.formatWithLocale("friend_request_sent"),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.etSearch.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) = Unit

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) = Unit

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // For example, "john doe" becomes "john-doe".
                    val query = p0.toString().replace(" ", "-")

                    // setText fires onTextChanged again with the hyphenated text, which then
                    // matches itself and starts the search, so each edit searches once. The cursor
                    // is moved to the end after setText.
                    if (query != p0.toString()) {
                        binding.etSearch.setText(query)

                        binding.etSearch.setSelection(binding.etSearch.inputtedText().length)
                    } else viewModel.launch(Dispatchers.IO) {
                        viewModel.runSearch(p0.toString())
                    }
                }
            }
        )

        binding.tvKeyboardHide.text = presenter.formatWithLocale("name_page4")

        binding.tvKeyboardHide.setOnClickListener {
            hideKeyboard()
        }

        binding.rvSearchResults.layoutManager = LinearLayoutManager(context)

        binding.rvSearchResults.adapter = adapter

        binding.rvSearchResults.withDivider(
            color = requireContext()
                .getCompatColor(R.color.colorLightDivider)
        )
    }
}
