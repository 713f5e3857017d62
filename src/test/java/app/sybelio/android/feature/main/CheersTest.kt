/*
 * Drives MainActivity through its view model rather than by taps, and checks two outcomes of a
 * private check-in: the cheers animation and beer sound play, and starting from the check-in page
 * lands on the map page with the menu following it. Both tests sign in and set the Berlin location
 * through shared helpers before starting the activity. Koin's global context hands the test the
 * same AppSettings and SoundPlayer the activity uses. tearDown ends the activities and then stops
 * Koin, so each test starts with a fresh container.
 */
package app.sybelio.android.feature.main

import android.graphics.Rect
import android.media.SoundPool
import android.os.Looper
import androidx.core.view.children
import app.checkin.ui.CheckInFragment
import app.checkin.ui.onlineInBerlin
import app.checkin.ui.signInAlice
import app.dopamine.android.R
import app.remoteconfig.impl.AppSettings
import app.sound.SoundPlayer
import app.sybelio.android.binding.ActivityMainBinding
import app.sybelio.android.endActivities
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.clicks.MainPagerFragment
import app.sybelio.android.utils.views.MenuItemView
import app.sybelio.android.startMain
import app.sybelio.android.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A check-in on the main screen plays a cheers animation and the beer sound. */
@RunWith(RobolectricTestRunner::class)
class CheersTest {
    @After
    fun tearDown() {
        endActivities()
        stopKoin()
    }

    @Test
    fun aCheckInPlaysTheCheersAnimationAndTheBeerSound() {
        signInAlice()
        onlineInBerlin()
        val main = startMain().get()
        val koin = KoinContextHandler.get()
        // The first configured activity type is used, so the test does not depend on a particular
        // type id; an empty list from settings would throw NoSuchElementException here.
        main.viewModel.startCheckIn(koin.get<AppSettings>().getActivityTypes().first(), CheckInType.Private)
        val animation = (main.binding as ActivityMainBinding).ivCheersAnimation
        // The drawable is set asynchronously after the check-in, so the test polls for it instead
        // of asserting at once.
        waitUntil { animation.drawable != null }
        val player = koin.get<SoundPlayer>()
        @Suppress("UNCHECKED_CAST")
        val pool = (player.javaClass.getDeclaredField("soundPool\$delegate").apply { isAccessible = true }.get(player) as Lazy<SoundPool>).value
        // Marks the beer sound as loaded in Robolectric's shadow pool, which fires the load
        // listener registered on the pool, before asserting that the sound was played.
        shadowOf(pool).notifyResourceLoaded(R.raw.sound_beer, true)
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.sound_beer))
    }

    @Test
    fun aCheckInFromTheCheckInPageShowsTheMapPageThatTheMenuHighlights() {
        signInAlice()
        onlineInBerlin()
        val main = startMain().get()
        val menu = (main.binding as ActivityMainBinding).menuView.children.filterIsInstance<MenuItemView>()
        // Opens the check-in page the way a user does, by clicking the menu item for Page.CheckIn;
        // first throws if the menu has no such item.
        menu.first { it.menuItem?.page == Page.CheckIn }.performClick()
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer) is CheckInFragment }
        main.viewModel.startCheckIn(KoinContextHandler.get().get<AppSettings>().getActivityTypes().first(), CheckInType.Private)
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.flContainer) is MainPagerFragment }
        // Advances the main looper's clock by a second so posted pager scrolling and fragment work
        // settle before visibility is measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The tab page drawn in the pager is the one whose view is on the screen.
        val shown = main.supportFragmentManager.fragments.filter { it !is MainPagerFragment && it.view?.getGlobalVisibleRect(Rect()) == true }
        // Both facts go into one assertEquals, so a failure shows the highlighted page and the
        // shown fragment names together; single throws unless exactly one menu item is
        // highlighted.
        assertEquals(listOf(Page.Map, listOf("MapFragment")), listOf(menu.single { it.isHighlighted }.menuItem?.page, shown.map { it.javaClass.simpleName }))
    }
}
