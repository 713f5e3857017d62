/*
 * Exercises MainActivity's navigation. Menu items switch MainPagerFragment's page and the toolbar
 * title, the menu icon puts SettingsFragment into the container, and back returns to the pager on
 * the page that was left. A second test checks that back from advanced settings lands in settings
 * without starting the last opened link again. Expected titles and menu order come from
 * AppSettings, so the tests follow the configuration rather than fixed strings. setUp seeds alice
 * and signs her in before each test.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.endActivities
import app.sybelio.android.rowWhere
import app.sybelio.android.signIn
import app.sybelio.android.startMain
import app.sybelio.android.waitFor
import app.sybelio.android.users
import android.os.Looper
import app.dopamine.android.R
import app.remoteconfig.impl.AppSettings
import app.util.common.formatWithLocale
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.clicks.MainPagerFragment
import app.sybelio.android.utils.views.MenuItemView
import androidx.core.view.children
import android.widget.TextView
import android.Manifest
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import app.repository.notification.NotificationRepository
import app.settings.advanced.ui.AdvancedSettingsFragment
import app.settings.ui.SettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen from its start, signed in on the Auth stand-in with the user in the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val koin get() = KoinContextHandler.get()

    @Before
    fun setUp() {
        users("a" to "alice")
        signIn("a")
    }

    @After
    fun tearDown() = runBlocking {
        // Leaving the self_alice topic comes before stopKoin because the repository is looked up
        // in Koin; runBlocking wraps the whole teardown because the unsubscribe suspends.
        koin.get<NotificationRepository>().unsubscribeFromTopics(listOf("self_alice"))
        endActivities()
        stopKoin()
    }

    /**
     * Runs every task due now on the main looper without moving the clock, so the work posted by a
     * click is done before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun menuSwitchesPagesAndBackReturnsFromAnInnerPage() {
        // Built directly rather than through startMain so the controller is kept and the activity
        // can be paused, stopped and destroyed at the end.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val settings = koin.get<AppSettings>()
        val pager = activity.supportFragmentManager.findFragmentById(R.id.flContainer) as MainPagerFragment
        // The pager opens on the first configured menu item.
        assertEquals(settings.getMenuItems().first().page, pager.currentPage())
        val menu = activity.binding.menuView.children.filterIsInstance<MenuItemView>()
        // The menu shows exactly the configured pages in their order; mapNotNull drops menu views
        // that have no menuItem.
        assertEquals(settings.getMenuItems().map { it.page }, menu.mapNotNull { it.menuItem?.page }.toList())

        menu.first { it.menuItem?.page == Page.Statistics }.performClick()
        idle()
        assertEquals(Page.Statistics, pager.currentPage())
        assertEquals(settings.formatWithLocale("drink_history_title"), activity.binding.toolbar.tvTitle.text.toString())

        // The menu icon replaces the pager in flContainer with the settings screen.
        activity.binding.toolbar.ivMenu.performClick()
        idle()
        assertEquals("SettingsFragment", activity.supportFragmentManager.findFragmentById(R.id.flContainer)!!.javaClass.simpleName)
        assertEquals(settings.formatWithLocale("settings"), activity.binding.toolbar.tvTitle.text.toString())

        activity.binding.toolbar.ivArrowNavigationBack.performClick()
        idle()
        // Back brings the pager back, the view model still holds Statistics, and the activity is
        // not finishing, so back popped settings instead of leaving the screen.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flContainer) is MainPagerFragment)
        assertEquals(Page.Statistics, activity.viewModel.page.value)
        assertFalse(activity.isFinishing)
        controller.pause().stop().destroy()
    }

    @Test
    fun backFromAdvancedSettingsStaysInSettingsWithoutOpeningTheLastLinkAgain() {
        // Location permissions are granted before the activity starts, so the main screen sees
        // them already granted at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = startMain().get()
        val settings = koin.get<AppSettings>()
        activity.binding.toolbar.ivMenu.performClick()
        // Waits until SettingsFragment is in the container and its RecyclerView has child views
        // for rowWhere to search.
        val list = waitFor { (activity.supportFragmentManager.findFragmentById(R.id.flContainer) as? SettingsFragment)?.binding?.rvSettings?.takeIf { it.childCount > 0 } }
        val row = { text: String -> list.rowWhere { it.findViewById<TextView>(R.id.tvMenuName)?.text?.toString() == text } }
        // Clicks, by its English button text, the last settings form whose URL has no '['; last
        // throws if there is none, and the !! fails if there are no forms at all.
        row(settings.getSettingForms()!!.last { '[' !in it.url }.buttonText.getLocalizedText("en")).performClick()
        // nextStartedActivity removes the intent it returns, so the later assertNull only sees
        // activities started after this point.
        assertEquals(Intent.ACTION_VIEW, waitFor { shadowOf(activity).nextStartedActivity }.action)
        row(settings.formatWithLocale("advanced_settings")).performClick()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.flContainer) as? AdvancedSettingsFragment }
        activity.onBackPressed()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flContainer) is SettingsFragment)
        // Null means back from advanced settings started nothing, so the link was not opened a
        // second time.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
