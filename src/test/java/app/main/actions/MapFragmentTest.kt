/*
 * Tests the map screen in the same host activity, using the check-in tests' helpers. Users are
 * seeded with a current drink id, a Berlin location, a current timestamp and a caption. A marker
 * is then found by its User tag and matched on userNameId. There is no @Before: each test calls
 * signInAlice itself, some with extra fields or preferences written first, and Koin is stopped
 * after each.
 */
package app.main.actions

import app.sybelio.android.markers
import androidx.appcompat.app.AlertDialog
import app.checkin.ui.ScreenHost
import app.checkin.ui.failOnError
import app.checkin.ui.onlineInBerlin
import app.checkin.ui.signInAlice
import app.checkin.ui.userDoc
import app.checkin.ui.waitFor
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.binding.FragmentMapBinding
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.clicks.CheckOutLambda
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import app.sybelio.android.entity.Precision
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {
    /**
     * Returns an array, not a map, so callers can spread it with * into mapOf next to other pairs.
     */
    private fun checkedIn(drinkId: Long) = arrayOf(
        "currentDrinkId" to drinkId, "currentLocation" to GeoPoint(52.52, 13.40), "currentLocationTimestamp" to Timestamp.now(), "caption" to "cheers"
    )

    @After
    fun tearDown() = stopKoin()

    private fun open(): Pair<MapFragment, MainViewModel> {
        val host = Robolectric.buildActivity(ScreenHost::class.java).setup().get()
        // The view model type is inferred from the declared Pair return type.
        return host.show(MapFragment()) to host.getViewModel()
    }

    /**
     * Markers whose tag is not a User are skipped by the safe cast. The first match is returned,
     * or null if there is none.
     */
    private fun marker(fragment: MapFragment, userNameId: String) = markers(fragment).find { (it.tag as? User)?.userNameId == userNameId }

    @Test
    fun friendsCheckInAppearsAsAMarker() {
        signInAlice("friends" to listOf("bob"))
        val (fragment, viewModel) = open()
        waitFor("the activity types") { viewModel.activityTypeItems.value != null }
        // Bob lists alice as a friend and Alice was seeded with bob, so the friendship holds both
        // ways. Bob is written only after the activity types have loaded.
        Firebase.firestore.collection("users").document("b").set(mapOf("userNameId" to "bob", "displayName" to "Bob", "friends" to listOf("alice"), *checkedIn(2)))
        waitFor("bob's marker") { marker(fragment, "bob") != null }
        assertEquals(LatLng(52.52, 13.40), marker(fragment, "bob")!!.position)
        // A map that becomes ready after the markers loaded draws them too.
        val later = (fragment.requireActivity() as ScreenHost).show(MapFragment())
        waitFor("bob's marker on the later map") { marker(later, "bob") != null }
    }

    @Test
    fun choosingEveryoneOnTheMapIsKeptWhenCheckInsArePublicByDefault() {
        signInAlice()
        val preferences = Firebase.firestore.collection("users/a/preferences").document("preferences")
        // These preferences are written before the screen opens: public check-ins on, public map
        // off. That is why the wait expects a Private map type and a Public check-in type.
        preferences.set(mapOf("publicCheckinIsOn" to true, "publicCheckinMapIsOn" to false))
        val (fragment, viewModel) = open()
        waitFor("the friends-only map") { viewModel.mapCheckInType.value == CheckInType.Private && viewModel.checkInType.value == CheckInType.Public }
        (fragment.binding as FragmentMapBinding).sbEveryone.performClick()
        waitFor("the choice kept") { preferences.get().result.getBoolean("publicCheckinMapIsOn") == true }
    }

    @Test
    fun tappingMyMarkerOffersCheckoutAndCheckingOutClearsIt() {
        signInAlice()
        val (fragment, viewModel) = open()
        waitFor("the activity types") { viewModel.activityTypeItems.value != null }
        // Merging keeps the name fields from signInAlice and adds only the check-in fields.
        Firebase.firestore.collection("users").document("a").set(mapOf(*checkedIn(1)), SetOptions.merge())
        waitFor("my marker") { marker(fragment, "alice") != null }
        fragment.onMarkerClick(marker(fragment, "alice")!!)
        waitFor("the checkout offer") { viewModel.checkoutPending.value != null }
        // What the checkout dialog's button runs
        runBlocking { CheckOutLambda(viewModel, viewModel.checkoutPending.value!!)(this) }
        assertNull(userDoc("a").get("currentDrinkId"))
        assertNull(userDoc("a").get("caption"))
        waitFor("my marker to go") { marker(fragment, "alice") == null }
    }

    @Test
    fun aPublicCheckInsMarkerOffersAFriendRequestThatReachesTheUser() {
        signInAlice()
        onlineInBerlin()
        // Carol is not Alice's friend and her check-in is public, so she can only appear once the
        // public map is chosen.
        Firebase.firestore.collection("users").document("c").set(mapOf("userNameId" to "carol", "displayName" to "Carol", "publicCheckin" to true, *checkedIn(2)))
        // public check-ins shown on the map
        Firebase.firestore.collection("users/a/preferences").document("preferences").set(mapOf("publicCheckinMapIsOn" to true))
        val (fragment, viewModel) = open()
        waitFor("the public map") { viewModel.mapCheckInType.value == CheckInType.Public }
        // What a map move around Berlin asks for
        viewModel.updateLocation(Precision.Precision4, LatLng(52.52, 13.40))
        waitFor("carol's public marker") { marker(fragment, "carol") != null }
        fragment.onMarkerClick(marker(fragment, "carol")!!)
        waitFor("the public check-in dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The request must be exactly one entry, "alice", in Carol's openFriendRequests list.
        waitFor("the request") { userDoc("c").get("openFriendRequests") == listOf("alice") }
    }

    @Test
    fun activityShortcutChecksInAfterTheVisibilityOnboardingWhoseChoiceIsKept() {
        signInAlice()
        onlineInBerlin()
        val (fragment, viewModel) = open()
        val shortcut = (fragment.binding as FragmentMapBinding).ivActivityTypeBorderStart
        // The shortcut's tag is set once activity types have loaded, and the chosen id is read
        // from it as ActivityTypeItem.Data.
        waitFor("the shortcuts") { shortcut.tag != null }
        val chosen = (shortcut.tag as ActivityTypeItem.Data).activityType.id
        shortcut.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor("the check-in") {
            viewModel.failOnError()
            userDoc("a").get("currentDrinkId") != null
        }
        // After the negative answer the check-in is stored with the chosen type and publicCheckin
        // false.
        assertEquals(listOf(chosen, false), listOf(userDoc("a").get("currentDrinkId"), userDoc("a").get("publicCheckin")))
        assertEquals(CheckInType.Private, viewModel.checkInType.value)
        // The same negative answer is saved as publicCheckinIsOn false in the preferences
        // document.
        waitFor("the choice kept") { Firebase.firestore.collection("users/a/preferences").document("preferences").get().result.getBoolean("publicCheckinIsOn") == false }
    }
}
