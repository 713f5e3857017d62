/*
 * Checks, in a running MainActivity, the bottom sheet that opens on a tap on a friend in the
 * friends list or on the map, and each button on it. Every test seeds alice and her friend bob,
 * optionally checked in, signs alice in and starts the activity on a page. It then opens the sheet
 * and checks the chat through ChatRepository, the friends fields in Firestore, started intents,
 * notifications or toasts. waitForValue turns a polling wait into the value it found.
 */
package app.friends.ui

import app.sybelio.android.startMain
import app.sybelio.android.markers
import app.sybelio.android.endActivities
import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.chat.ChatRepository
import app.chat.coroutines.ChatFragment
import app.dopamine.android.R
import app.main.actions.MapFragment
import app.sybelio.android.entity.User
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.signIn
import app.sybelio.android.offline
import app.sybelio.android.noConnectionShown
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.stories.StoriesActivity
import app.sybelio.android.ui.base.fragment.ScreenTest
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 33-36: the sheet a tap on a friend opens in MainActivity, and what each of its buttons does. */
@RunWith(RobolectricTestRunner::class)
class FriendActionSheetTest : ScreenTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Ends the activities, and leaves the push topics MainActivity's start joined (the device's, alice's and her friend's). */
    @After
    fun finish() {
        endActivities()
        listOf("self_alice", "bob", "self_bob").forEach { FirebaseMessaging.getInstance().unsubscribeFromTopic(it) }
    }

    /**
     * Bob's fields for a check-in: a current drink id, a location and a timestamp of now. With
     * them the sheet shows the cheers and stay buttons.
     */
    private fun checkedIn() = arrayOf("currentDrinkId" to 1L, "currentLocation" to GeoPoint(52.52, 13.40), "currentLocationTimestamp" to Timestamp.now())

    /** alice, signed in, and her friend bob with [bob]'s fields; MainActivity started on [page]. */
    private fun main(page: Page, vararg bob: Pair<String, Any?>): MainActivity {
        user("a", "alice", "friends" to listOf("bob"))
        user("b", "bob", "friends" to listOf("alice"), *bob)
        signIn("a")
        return startMain().get().also { main ->
            waitFor { main.viewModel.currentUser.value != null }
            main.viewModel.page.value = page
        }
    }

    /** The pager's page [F], once it is shown. */
    private inline fun <reified F : Fragment> MainActivity.page(): F = waitForValue { supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.takeIf { it.view != null } }

    /**
     * Every result of value is stored, so the value that ended the wait is the one returned. The
     * !! cannot fail, because the wait only ends on a non-null value.
     */
    private fun <T> waitForValue(state: () -> Any? = { null }, value: () -> T?): T {
        var found: T? = null
        waitFor(state) { value().also { found = it } != null }
        return found!!
    }

    /** Taps bob's row in the friends list and returns the sheet it opens. */
    private fun MainActivity.tapBobsRow(): BottomSheetDialog {
        val list = page<FriendsFragment>().binding.rvFriends
        // The list may fill after the page shows, so the wait holds until bob's row is there
        // before the tap.
        waitFor({ texts(list, R.id.tvFriendName) }) { "bob" in texts(list, R.id.tvFriendName) }
        row(list, R.id.tvFriendName, "bob").performClick()
        // Returns the latest dialog once it is a BottomSheetDialog that is showing.
        return waitForValue { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it.isShowing } }
    }

    /**
     * The !! throws when the sheet lacks the button, so a tap on a missing option fails the test.
     */
    private fun BottomSheetDialog.tap(id: Int) = findViewById<View>(id)!!.performClick()

    private fun BottomSheetDialog.label(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun chat(): List<String> = runBlocking {
        val chats = KoinContextHandler.get().get<ChatRepository>()
        // Up to 10 messages from alice and bob's chat, newest first, or an empty list when no chat
        // exists yet.
        chats.fetchChatId("a", "b")?.let { id -> chats.getMessages(id, 10, null).map { it.content } }.orEmpty()
    }

    private fun friendsOf(uid: String) = Firebase.firestore.collection("users").document(uid).get().result.get("friends")

    @Test
    fun aCheckedInFriendsRowOpensTheCheckInSheetAndCloseDismissesIt() {
        val main = main(Page.Friends, *checkedIn())
        val sheet = main.tapBobsRow()
        assertEquals(listOf("Cheers!", "Stay there!"), listOf(sheet.label(R.id.btnOptionsSendCheers), sheet.label(R.id.btnOptionsStaySeated)))
        sheet.tap(R.id.btnOptionsClose)
        assertFalse(sheet.isShowing)
        assertEquals(Page.Friends, main.viewModel.page.value)
        // Closing writes nothing, and no chat has been made.
        assertEquals(emptyList<String>(), chat())
    }

    @Test
    fun aFriendsMarkerWithAStoryOpensTheSheetAfterTheStory() {
        val main = main(Page.Map)
        val map = main.page<MapFragment>()
        waitFor { main.viewModel.activityTypeItems.value != null }
        // Bob is updated only after the map is shown, adding a recent photo check-in to his
        // check-in.
        user("b", "bob", "friends" to listOf("alice"), *checkedIn(), "lastPhotoCheckinTimestamp" to Timestamp.now(), "checkinPhotoUrl" to "https://example.org/p.jpg")
        val marker = waitForValue { markers(map).find { (it.tag as? User)?.userNameId == "bob" } }
        map.onMarkerClick(marker)
        // Started activities are drained until one with request code 301 appears. generateSequence
        // stops at the first null, so the outer wait retries until it shows up.
        val stories = waitForValue { generateSequence { shadowOf(main).nextStartedActivityForResult }.firstOrNull { it.requestCode == 301 } }
        assertEquals(StoriesActivity::class.java.name, stories.intent.component!!.className)
        // Returning RESULT_OK from the stories screen is what opens the sheet.
        shadowOf(main).receiveResult(stories.intent, Activity.RESULT_OK, null)
        val sheet = waitForValue { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.takeIf { it.isShowing } }
        sheet.tap(R.id.btnOptionsClose)
        assertFalse(sheet.isShowing)
    }

    @Test
    fun cheersAndStayAreWrittenToTheChatAndPushedToTheFriend() {
        // Subscribing to bob's own topic makes a push to him show as a notification here.
        FirebaseMessaging.getInstance().subscribeToTopic("self_bob")
        val main = main(Page.Friends, *checkedIn())
        val pushed = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun pushedText() = pushed.allNotifications.lastOrNull()?.extras?.getString(Notification.EXTRA_TEXT)
        main.tapBobsRow().tap(R.id.btnOptionsSendCheers)
        waitFor({ chat() }) { chat() == listOf("Cheers!") }
        waitFor({ pushedText() }) { pushedText() == "Cheers!" }
        main.tapBobsRow().tap(R.id.btnOptionsStaySeated)
        // The chat lists newest first, so the stay reply comes before cheers.
        waitFor({ chat() }) { chat() == listOf("Stay there!", "Cheers!") }
        waitFor({ pushedText() }) { pushedText() == "Stay there!" }
    }

    @Test
    fun offlineCheersShowsNoConnectionAndSendsNothing() {
        val main = main(Page.Friends, *checkedIn())
        val sheet = main.tapBobsRow()
        // The connection drops only after the sheet is open, so the sheet itself was built online.
        offline()
        sheet.tap(R.id.btnOptionsSendCheers)
        waitFor { noConnectionShown() }
        assertEquals(emptyList<String>(), chat())
    }

    @Test
    fun directionsOpenTheMapsRouteFromHereToTheFriend() {
        // Location is allowed before the activity starts, and the fix is set only after the sheet
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val main = main(Page.Friends, *checkedIn())
        val sheet = main.tapBobsRow()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 52.50; longitude = 13.30; time = System.currentTimeMillis()
        })
        sheet.tap(R.id.btnOptionsGetDirectionsTo)
        assertFalse(sheet.isShowing)
        val maps = waitForValue { shadowOf(main).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, maps.action)
        // The origin is the device's fix and the destination is bob's location. Double text drops
        // trailing zeros, so 52.50 and 13.30 read as 52.5 and 13.3, and 13.40 reads as 13.4.
        assertEquals(listOf("1", "52.5, 13.3", "52.52, 13.4"), listOf("api", "origin", "destination").map { maps.data!!.getQueryParameter(it) })
        // With the query cleared, what is left is the maps directions address.
        assertEquals("https://www.google.com/maps/dir/", maps.data!!.buildUpon().clearQuery().build().toString())
    }

    @Test
    fun customReplyOpensTheFriendsChatFromEitherSheet() {
        // Runs once with bob checked in and once without. Only the first sheet has the cheers
        // button, and both have the custom reply.
        for (bob in listOf(checkedIn(), emptyArray())) {
            val main = main(Page.Friends, *bob)
            val sheet = main.tapBobsRow()
            assertEquals(bob.isNotEmpty(), sheet.findViewById<View>(R.id.btnOptionsSendCheers) != null)
            sheet.tap(R.id.btnOptionsCustomReply)
            assertFalse(sheet.isShowing)
            waitFor { main.supportFragmentManager.findFragmentById(R.id.flContainer) is ChatFragment }
            assertEquals("bob", main.viewModel.selectedChatUser.value!!.first.userNameId)
        }
    }

    @Test
    fun removingAFriendNotCheckedInEndsTheFriendshipOnBothSidesAfterTheConfirm() {
        val main = main(Page.Friends)
        // A first sheet is opened and closed to show that close works before the second sheet is
        // used.
        main.tapBobsRow().apply { tap(R.id.btnOptionsClose); assertFalse(isShowing) }
        val sheet = main.tapBobsRow()
        sheet.tap(R.id.btnOptionsDeleteFriend)
        assertFalse(sheet.isShowing)
        // The sheet is gone, but no friend has been removed yet; only the confirm dialog's
        // positive button removes him.
        assertEquals(listOf("bob"), friendsOf("a"))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor({ friendsOf("a") }) { friendsOf("a") == emptyList<String>() }
        // Once alice's list is empty, bob's has lost alice too.
        assertEquals(emptyList<String>(), friendsOf("b"))
        waitFor { ShadowToast.showedToast("bob was removed") }
        assertEquals(Page.Friends, main.viewModel.page.value)
    }
}
