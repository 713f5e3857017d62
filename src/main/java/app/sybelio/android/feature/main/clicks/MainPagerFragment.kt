/*
 * Hosts the main pages in a ViewPager2 and keeps the pager's selected item and the shared view
 * model's page in step in both directions. A page change in the pager goes through the callback
 * into the view model, and a new view model page goes through the observer back into the pager.
 * Both directions skip equal values, so neither side echoes the other in a loop. The adapter is
 * built in onViewCreated, so both paths depend on it existing first. The callback is only
 * registered between onResume and onPause.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.sybelio.android.binding.FragmentMainBinding
import app.sybelio.android.entity.MenuItem
import app.sybelio.android.entity.stage.Page
import app.chats.ui.ChatsFragment
import app.friends.ui.FriendsFragment
import app.main.actions.MapFragment
import app.sybelio.statistics.loading.StatisticsFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class MainPagerFragment: BaseBindingFragment<FragmentMainBinding>() {

    companion object { const val INITIAL_INDEX = 0 }

    override fun inflateBinding(layoutInflater: LayoutInflater): FragmentMainBinding {
        return FragmentMainBinding.inflate(layoutInflater)
    }
    /**
     * Koin's sharedViewModel scopes this to the host activity, so other screens of that activity
     * see the same page value.
     */
    private val viewModel: MainViewModel by sharedViewModel()
    val mainViewModel get() = viewModel

    private lateinit var adapter: MainPagesAdapter

    /**
     * Writes only when the page differs, so the observer's own setCurrentItem does not publish its
     * value again.
     */
    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            pageAt(position)
                ?.let { page ->
                    if (viewModel.page.value != page) {
                        viewModel.page.value = page
                    }
                }

        }
    }

    /**
     * A null position gives null, while a non-null one must lie within pages or the list lookup
     * throws.
     */
    fun pageAt(position: Int?): Page? {
        return position?.let {
            adapter.pages[it]
        }
    }

    fun currentPage(position: Int? = currentItemOrNull()): Page? {
        return pageAt(position)
    }

    /**
     * Any exception while reading the pager is turned into null, so callers get no page rather
     * than a crash.
     */
    private fun currentItemOrNull(): Int? {
        return try {
            binding.vpContainer.currentItem
        } catch (exception: Exception) {
            null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // indexOf gives -1 for a page the pager does not hold, such as CheckIn, and that value is
        // skipped.
        viewModel.page.observe(viewLifecycleOwner, { page ->
            adapter.pages.indexOf(page)
                .takeIf { it != -1 }
                ?.let { position ->
                    if (binding.vpContainer.currentItem != position) {
                        // Posted, so that a pager whose view was just made again is laid out
                        // first: it drops a smooth scroll before, while its current item moves on.
                        binding.vpContainer.let { pager -> pager.post { pager.setCurrentItem(position) } }
                    }
                }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Paired with onResume, so pager changes reach the view model only while the fragment is
     * resumed.
     */
    override fun onPause() {
        super.onPause()
        binding.vpContainer.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onResume() {
        super.onResume()
        binding.vpContainer.registerOnPageChangeCallback(pageChangeListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Page order follows the menu items; CheckIn opens in flContainer, not in the pager.
        adapter = MainPagesAdapter(
            activity = requireActivity(),
            pages = presenter.getMenuItems().map(MenuItem::page) - Page.CheckIn
        )
        binding.vpContainer.adapter = adapter
        // Keeps one page on each side of the current one alive.
        binding.vpContainer.offscreenPageLimit = 1
        binding.vpContainer.isUserInputEnabled = false // Disable swipe
    }

    class MainPagesAdapter(
        activity: FragmentActivity,
        val pages: List<Page>
    ): FragmentStateAdapter(activity) {
        /**
         * Each position maps through pages, so with pages [Friends, Map, Chats, Statistics]
         * position 2 gives ChatsFragment. Any other page in the list throws when its position is
         * created.
         */
        override fun createFragment(position: Int): Fragment {
            return when (pages[position]) {
                Page.Friends -> FriendsFragment()
                Page.Map -> MapFragment()
                Page.Chats -> ChatsFragment()
                Page.Statistics -> StatisticsFragment()
                else -> throw IllegalArgumentException()

            }
        }

        override fun getItemCount(): Int {
            return pages.size
        }

    }
}

/**
 * Another name for the same fragment class, so either name refers to this type.
 */
typealias MainTabFragment = MainPagerFragment
