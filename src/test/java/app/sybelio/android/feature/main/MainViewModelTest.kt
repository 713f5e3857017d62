/*
 * Tests MainViewModel directly, resolved from Koin, against seeded users alice, bob, carol and
 * dave. It covers which friends get map markers, how friend requests are listed and turn into
 * friends, and how stored check-in statistics cover every activity type. Each test builds its data
 * by signing in as one user after another and calling the repositories inside runBlocking, then
 * signs in as the viewer before getting the view model. The view model's LiveData fill
 * asynchronously, so each assertion waits through waitFor with a takeIf that holds only for the
 * complete state.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.waitFor
import app.auth.AuthManager
import app.friend.repository.FriendRepository
import app.repository.checkin.CheckInRepository
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.list_item.FriendItem
import app.remoteconfig.impl.AppSettings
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
import org.robolectric.RobolectricTestRunner

/** The rules inside MainViewModel that the main screen's jobs rest on, on the Firestore, Auth and Functions stand-ins. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val koin get() = KoinContextHandler.get()
    /**
     * auth and friends are getters, so after each signIn they resolve the objects Koin holds at
     * that moment.
     */
    private val auth get() = koin.get<AuthManager>()
    private val friends get() = koin.get<FriendRepository>()

    @Before
    fun setUp() {
        users("a" to "alice", "b" to "bob", "c" to "carol", "d" to "dave")
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * A null list reads as empty, and only FriendItem rows are kept, so other kinds of rows in the
     * list are ignored.
     */
    private fun friendRows(viewModel: MainViewModel) = viewModel.friendItems.value.orEmpty().filterIsInstance<FriendItem>()

    @Test
    fun onlyFriendsWithAnActiveCheckInShowOnTheMap() {
        signIn("b"); runBlocking { friends.sendFriendRequest("alice") }
        signIn("c"); runBlocking { friends.sendFriendRequest("alice") }
        // alice accepts both requests, making bob and carol her friends; only bob checks in
        // afterwards.
        signIn("a"); runBlocking { friends.handleFriendRequest("bob", true); friends.handleFriendRequest("carol", true) }
        signIn("b")
        val beer = koin.get<AppSettings>().getActivityTypes().first()
        // bob checks in publicly at Berlin coordinates; the trailing empty strings fill the
        // remaining parameters.
        runBlocking { koin.get<CheckInRepository>().checkIn(beer, CheckInType.Public, "en", LatLng(52.5, 13.4), "Berlin", "", "", "", "", "", "") }
        signIn("a")
        val viewModel = koin.get<MainViewModel>()
        // Friend rows built before the activity types load lack their type until the main screen's refresh
        // timer (started as MainActivity's start starts it) rebuilds them.
        waitFor { viewModel.activityTypeItems.value }
        // start begins the refresh timer, and the finally block stops it even when the wait below
        // times out, so the timer does not outlive the test.
        viewModel.start()
        try {
            // Markers are read only once at least three friend rows exist, so the check sees the
            // rebuilt rows rather than an earlier partial list.
            val markers = waitFor { viewModel.mapMarkers.value?.takeIf { it.isNotEmpty() && friendRows(viewModel).size >= 3 } }
            // carol is a friend without a check-in, so bob is the only marker.
            assertEquals(listOf("bob"), markers.map { it.user.userNameId })
        } finally {
            viewModel.stop()
        }
    }

    @Test
    fun requestsAreListedAndAnAcceptedOneBecomesAFriend() {
        signIn("c"); runBlocking { friends.sendFriendRequest("alice") }
        signIn("a"); runBlocking { friends.sendFriendRequest("dave") }
        val viewModel = koin.get<MainViewModel>()
        // Waits until both kinds of request are present: alice's own request to dave shows as
        // SentRequest and carol's request to her as OpenRequest.
        val rows = waitFor { friendRows(viewModel).takeIf { rows -> rows.any { it is FriendItem.SentRequest } && rows.any { it is FriendItem.OpenRequest } } }
        assertEquals(listOf("carol"), rows.filterIsInstance<FriendItem.OpenRequest>().map { it.user.userNameId })
        viewModel.onActionFriendRequest("carol", true)
        // Accepting carol's request passes once she shows as a Friend row.
        waitFor { friendRows(viewModel).filterIsInstance<FriendItem.Friend>().find { it.user.userNameId == "carol" } }
    }

    @Test
    fun statisticsListEveryActivityTypeWithItsCount() {
        signIn("a")
        val types = koin.get<AppSettings>().getActivityTypes()
        // Writes alice's stats document directly: today carries a timestamp of now in seconds, and
        // both maps are keyed by the activity type id as a string.
        Firebase.firestore.collection("users/a/stats").document("checkinStats").set(mapOf(
            "today" to mapOf("timestamp" to System.currentTimeMillis() / 1000, "values" to mapOf(types[0].id.toString() to mapOf("count" to 1))),
            "allTime" to mapOf(types[0].id.toString() to mapOf("count" to 3))
        ))
        val viewModel = koin.get<MainViewModel>()
        val allTime = waitFor { viewModel.allTimeStatistics.value?.takeIf { it.isNotEmpty() } }
        // allTime has one entry for every configured type, including types that have no stored
        // count.
        assertEquals(types.size, allTime.size)
        assertEquals(3, allTime.single { it.statistic.activityTypeId == types[0].id }.statistic.count)
        // Today's count of 1 comes from the today map, whose timestamp is the current time.
        assertEquals(1, waitFor { viewModel.todayStatistics.value }.single { it.statistic.activityTypeId == types[0].id }.statistic.count)
    }
}
