package app.sybelio.android.feature.main

import app.sybelio.android.signIn
import app.sybelio.android.users
import android.os.Looper
import app.dopamine.android.R
import app.remoteconfig.impl.AppSettings
import app.util.common.formatWithLocale
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.clicks.MainPagerFragment
import app.sybelio.android.utils.views.MenuItemView
import androidx.core.view.children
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
    fun tearDown() = stopKoin()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun menuSwitchesPagesAndBackReturnsFromAnInnerPage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val settings = koin.get<AppSettings>()
        val pager = activity.supportFragmentManager.findFragmentById(R.id.flContainer) as MainPagerFragment
        assertEquals(settings.getMenuItems().first().page, pager.currentPage())
        val menu = activity.binding.menuView.children.filterIsInstance<MenuItemView>()
        assertEquals(settings.getMenuItems().map { it.page }, menu.mapNotNull { it.menuItem?.page }.toList())

        menu.first { it.menuItem?.page == Page.Statistics }.performClick()
        idle()
        assertEquals(Page.Statistics, pager.currentPage())
        assertEquals(settings.formatWithLocale("drink_history_title"), activity.binding.toolbar.tvTitle.text.toString())

        activity.binding.toolbar.ivMenu.performClick()
        idle()
        assertEquals("SettingsFragment", activity.supportFragmentManager.findFragmentById(R.id.flContainer)!!.javaClass.simpleName)
        assertEquals(settings.formatWithLocale("settings"), activity.binding.toolbar.tvTitle.text.toString())

        activity.binding.toolbar.ivArrowNavigationBack.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.flContainer) is MainPagerFragment)
        assertEquals(Page.Statistics, activity.viewModel.page.value)
        assertFalse(activity.isFinishing)
        controller.pause().stop().destroy()
    }
}
