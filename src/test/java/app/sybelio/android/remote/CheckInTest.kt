/*
 * Exercises the check-in, location-history and statistics repositories together on the backend set
 * up by DataLayerTest. A check-in is written, read back from history, found by the nearby-user
 * search and counted in the statistics. Saving the history entry back through saveLocationHistory
 * then removes it from history and lowers the counts. The first test seeds a stats document so the
 * counts move from known values, and the second starts with none and ends at zero.
 */
package app.sybelio.android.remote

import app.repository.checkin.CheckInRepositoryImpl
import app.repository.location_history.LocationHistoryRepositoryImpl
import app.repository.statistics.StatisticsRepositoryImpl
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.CheckInStatistic
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Lang
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.exception.UserNotAuthorizedException
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckInTest : DataLayerTest() {
    private val checkIns = CheckInRepositoryImpl(auth, db, network)
    private val history = LocationHistoryRepositoryImpl(auth, db)
    private val statistics = StatisticsRepositoryImpl(auth, db)
    /**
     * Every Lang field but the first is null, and the same Lang fills all three language slots of
     * the activity type.
     */
    private val lang = Lang("Beer", null, null, null, null, null, null, null, null, null, null)
    /**
     * Activity id 1 matches the "1" key in the seeded stats and the currentDrinkId read back
     * below.
     */
    private val beer = ActivityType(1, 0, lang, lang, lang, null, null, null, null, false, "beer", "food/beer", "", "Beer", true)
    private val berlin = LatLng(52.52, 13.40)

    /**
     * today holds a seconds timestamp of now plus counts keyed by activity id as a string, while
     * allTime holds counts only.
     */
    private fun stats(today: Int, allTime: Int) = Firebase.firestore.collection("users/a/stats").document("checkinStats").set(mapOf(
        "today" to mapOf("timestamp" to System.currentTimeMillis() / 1000, "values" to mapOf("1" to mapOf("count" to today))),
        "allTime" to mapOf("1" to mapOf("count" to allTime))
    ))

    @Test
    fun checkInIsReadBackWithItsStatisticsAndItsDeletionCountsDown() = await {
        user("a", "alice"); signIn("a"); stats(today = 1, allTime = 3)
        checkIns.checkIn(beer, CheckInType.Public, "en", berlin, "Berlin", "alice has a beer", "Cheers", "Stay", "Reply", "", "first")
        val entry = history.fetchLocationHistory(10, null).single()
        // The single check-in of activity 1 gives checkinCounter 1 and currentDrinkId 1L.
        assertEquals(listOf<Any?>("Berlin", "first", 1, 1L), listOf(entry.currentLocationText, entry.caption, entry.checkinCounter, entry.currentDrinkId))
        assertEquals(listOf("alice"), checkIns.getNearbyUsers(Precision.Precision6, berlin).map { it.userNameId })
        // The seeded 1 for today and 3 for all time each rise by one, to 2 and 4, for activity 1.
        assertEquals(CheckInStatistics(listOf(CheckInStatistic(2, 1)), listOf(CheckInStatistic(4, 1))), statistics.subscribeOnStatistics().first())
        assertTrue(events.any { it is AnalyticsEvent.CheckIn } && AnalyticsEvent.CheckinPublic in events)
        // Saving the fetched entry back deletes it: history is then empty and both counts fall
        // back to 1 and 3.
        history.saveLocationHistory(db.fetchUser("a"), entry)
        assertTrue(history.fetchLocationHistory(10, null).isEmpty())
        assertEquals(CheckInStatistics(listOf(CheckInStatistic(1, 1)), listOf(CheckInStatistic(3, 1))), statistics.subscribeOnStatistics().first())
    }

    @Test
    fun deletingACheckInLowersTheCountsTheBackendRaisedForIt() = await {
        user("a", "alice"); signIn("a")
        checkIns.checkIn(beer, CheckInType.Private, "en", berlin, "Berlin", "", "", "", "", "", "")
        val entry = history.fetchLocationHistory(10, null).single()
        history.saveLocationHistory(db.fetchUser("a"), entry)
        // With no seeded stats, the counts the check-in raised to 1 return to 0, and the nearby
        // search finds no one.
        assertEquals(CheckInStatistics(listOf(CheckInStatistic(0, 1)), listOf(CheckInStatistic(0, 1))), statistics.subscribeOnStatistics().first())
        assertTrue(checkIns.getNearbyUsers(Precision.Precision6, berlin).isEmpty())
    }

    @Test
    fun statisticsNeedASignedInUser() = await {
        // There is no signIn here and startUp signed out, so subscribing throws
        // UserNotAuthorizedException, which runCatching captures.
        assertTrue(runCatching { statistics.subscribeOnStatistics() }.exceptionOrNull() is UserNotAuthorizedException)
    }
}
