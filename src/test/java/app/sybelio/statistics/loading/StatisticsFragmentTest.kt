/*
 * Shows a StatisticsFragment alone in a minimal activity after seeding alice's counts and making
 * one check-in. It then checks the counts list (listTwo) under both buttons, and the history list
 * (listOne) before and after the entry's delete button. The expected numbers follow from the seed:
 * all time 3 plus the check-in gives 4, and today 1 plus it gives 2. Deleting it brings today to 1
 * and all time back to 3. buttonTwo shows today and buttonOne all time, as the counts after each
 * click bear out.
 */
package app.sybelio.statistics.loading

import app.sybelio.android.onWifi
import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.waitFor
import android.view.LayoutInflater
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import app.multitype.MultiTypeAdapter
import app.remoteconfig.impl.AppSettings
import app.repository.checkin.CheckInRepository
import app.sybelio.android.binding.FrameOnlyBinding
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import app.sybelio.android.ui.socialmedia.LocationHistoryItemView.LocationHistoryHolder
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Me tab's statistics and drink history, hosted as the main screen hosts it, on the Firestore, Auth and Functions stand-ins. */
@RunWith(RobolectricTestRunner::class)
class StatisticsFragmentTest {
    class HostActivity : BaseBindingActivity<FrameOnlyBinding>() {
        /**
         * The binding only wraps an empty FrameLayout; the fragment is added to
         * android.R.id.content below.
         */
        override fun inflateBinding(layoutInflater: LayoutInflater) = FrameOnlyBinding.bind(FrameLayout(this))
    }

    private val koin get() = KoinContextHandler.get()

    @Before
    fun setUp() {
        onWifi()
        users("a" to "alice")
        signIn("a")
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun countsPerActivityAllTimeAndTodayAndADeletedEntryLeavesTheListAndTheStatistics() {
        val beer = koin.get<AppSettings>().getActivityTypes().first()
        // Stamped now, in seconds, so the seeded today block is today's.
        Firebase.firestore.collection("users/a/stats").document("checkinStats").set(mapOf(
            "today" to mapOf("timestamp" to System.currentTimeMillis() / 1000, "values" to mapOf(beer.id.toString() to mapOf("count" to 1))),
            "allTime" to mapOf(beer.id.toString() to mapOf("count" to 3))
        ))
        // runBlocking waits for checkIn to return before the screen is built.
        runBlocking { koin.get<CheckInRepository>().checkIn(beer, CheckInType.Public, "en", LatLng(52.5, 13.4), "Berlin", "", "", "", "", "", "") }

        val activity = Robolectric.buildActivity(HostActivity::class.java).create().start().postCreate(null).visible().get()
        val fragment = StatisticsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = fragment.binding
        // Every listTwo item is cast to StatisticItem, so any other row type fails the test; null
        // means there is no beer row yet.
        fun beerCount() = (binding.listTwo.adapter as MultiTypeAdapter).items.map { it as StatisticItem }
            .firstOrNull { it.statistic.activityTypeId == beer.id }?.statistic?.count
        fun history() = (binding.listOne.adapter as MultiTypeAdapter).items.filterIsInstance<LocationHistoryItem>()

        // The backend's stand-in has raised both counts for the check-in.
        waitFor { beerCount().takeIf { it == 4 } }
        binding.buttonTwo.performClick()
        waitFor { beerCount().takeIf { it == 2 } }

        assertEquals(listOf("Berlin"), waitFor { history().takeIf { it.isNotEmpty() } }.map { it.item.currentLocationText })
        // Measured at 480 wide and at most 2000 tall on each try, since the first row's holder
        // exists only once the list is laid out with that row.
        val row = waitFor {
            binding.scroll.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST))
            binding.scroll.layout(0, 0, 480, binding.scroll.measuredHeight)
            binding.listOne.findViewHolderForAdapterPosition(0) as? LocationHistoryHolder
        }
        row.binding.ivDelete.performClick()
        waitFor { history().takeIf { it.isEmpty() } }
        // The delete takes the check-in out of today's count too: 2 becomes 1.
        waitFor { beerCount().takeIf { it == 1 } }
        binding.buttonOne.performClick()
        // Read without waiting, so the all-time count must already be 3 right after buttonOne is
        // clicked.
        assertEquals(3, beerCount())
    }
}
