/*
 * Runs the Me tab inside MainActivity, after signing alice in and calling onlineInBerlin();
 * tearDown ends the activities, leaves alice's push topic and stops Koin. One test checks in
 * through the view model and expects a count of 1 for that activity under both count buttons. The
 * other seeds 28 history entries and sees a first page of 25. A scroll to the end while offline
 * then shows only the no-connection notice, and once online a scroll brings the other 3. meTab()
 * switches to the tab and waits until its fragment has a view.
 */
package app.sybelio.statistics.loading

import android.os.Looper
import android.view.View.MeasureSpec
import androidx.core.view.children
import app.checkin.ui.onlineInBerlin
import app.multitype.MultiTypeAdapter
import app.remoteconfig.impl.AppSettings
import app.sybelio.android.endActivities
import app.sybelio.android.noConnectionShown
import app.sybelio.android.offline
import app.sybelio.android.onWifi
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.signIn
import app.sybelio.android.startMain
import app.sybelio.android.users
import app.sybelio.android.utils.views.MenuItemView
import app.sybelio.android.waitFor
import app.sybelio.android.waitUntil
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Me tab from MainActivity: the counts the backend's stand-in keeps from the check-ins made, and the drink history paged to its oldest entry, also after a try offline. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTabTest {
    @Before
    fun setUp() {
        users("a" to "alice")
        signIn("a")
        onlineInBerlin()
    }

    @After
    fun tearDown() {
        endActivities()
        FirebaseMessaging.getInstance().unsubscribeFromTopic("self_alice")
        stopKoin()
    }

    private fun MainActivity.meTab(): StatisticsFragment {
        binding.menuView.children.filterIsInstance<MenuItemView>().first { it.menuItem?.page == Page.Statistics }.performClick()
        // singleOrNull gives null while there is no fragment or more than one, so waitFor keeps
        // trying until exactly one has its view.
        return waitFor { supportFragmentManager.fragments.filterIsInstance<StatisticsFragment>().singleOrNull()?.takeIf { it.view != null } }
    }

    private fun StatisticsFragment.history() = (binding.listOne.adapter as MultiTypeAdapter).items.filterIsInstance<LocationHistoryItem>()

    @Test
    fun aCheckInIsCountedOnTheMeTabAllTimeAndToday() {
        val main = startMain().get()
        val beer = KoinContextHandler.get().get<AppSettings>().getActivityTypes().first()
        main.viewModel.startCheckIn(beer, CheckInType.Private)
        // Done once alice's locationHistory holds a document; the three error values are what the
        // wait reports if that never happens.
        waitUntil({ main.viewModel.run { listOf(generalError.value, networkError.value, locationError.value) } }) {
            Firebase.firestore.collection("users/a/locationHistory").get().result.documents.isNotEmpty()
        }
        val tab = main.meTab()
        fun beerCount() = (tab.binding.listTwo.adapter as MultiTypeAdapter).items.map { it as StatisticItem }
            .firstOrNull { it.statistic.activityTypeId == beer.id }?.statistic?.count
        // One private check-in on top of no stats gives 1 all time.
        waitUntil({ beerCount() }) { beerCount() == 1 }
        // buttonTwo switches to today's counts, where the same check-in also gives 1.
        tab.binding.buttonTwo.performClick()
        waitUntil({ beerCount() }) { beerCount() == 1 }
    }

    @Test
    fun scrollingToTheEndOfTheHistoryLoadsAll28CheckIns() {
        val now = Timestamp.now().seconds
        // Entry i is i minutes old, so Bar 1 is the newest and Bar 28 the oldest.
        for (i in 1..28) Firebase.firestore.collection("users/a/locationHistory").document().set(mapOf(
            "currentDrinkId" to 1, "currentDrinkImageName" to "food/coffee", "currentLocationText" to "Bar $i", "currentLocationTimestamp" to Timestamp(now - i * 60, 0)
        ))
        val tab = startMain().get().meTab()
        // 25 is the first page, which leaves the 3 oldest entries for the next one.
        waitUntil({ tab.history().size }) { tab.history().size == 25 }
        // The tab's time refresh, which runs as it resumes, posts again the list it read: it is let pass first.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val scroll = tab.binding.scroll
        // Scrolls to the end of the tab, as a user does.
        fun scrollToTheEnd() {
            scroll.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY))
            scroll.layout(0, 0, 480, 800)
            // Going back to the top first makes each call a real move to the end, even when the
            // view already sat there from the last call.
            scroll.scrollTo(0, 0)
            // ScrollView's scrollTo clamps to its largest offset, so the child's height always
            // lands at the bottom.
            scroll.scrollTo(0, scroll.getChildAt(0).height)
        }
        // Offline, the end of the list only tells that there is no connection; back online, it loads the next page.
        offline()
        waitUntil { scrollToTheEnd(); noConnectionShown() }
        onWifi()
        // Scrolls each round until more than 25 rows are listed, and gives that size.
        val loaded = waitFor({ tab.history().size }) { scrollToTheEnd(); tab.history().size.takeIf { it > 25 } }
        // All 3 remaining entries come in the one page loaded after the first 25, so 25 + 3 = 28.
        assertEquals(28, loaded)
    }
}
