/*
 * Checks where the map camera ends up in a full MainActivity. setUp signs alice in with friends
 * bob and carol, who list her back and each have a current drink and location. Each test opens the
 * map page through its menu item, then reads the camera by reflection on MapFragment's private map
 * field. The controller is kept so tearDown can end the activity before stopping Koin.
 */
package app.main.actions

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.core.view.children
import app.checkin.ui.signInAlice
import app.checkin.ui.waitFor
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.utils.views.MenuItemView
import app.util.IntentArgsBuilder
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** From MainActivity: the toolbar's location icon, and a friend's check-in notification. */
@RunWith(RobolectricTestRunner::class)
class MapFocusTest {
    @Before
    fun setUp() {
        // Alice's friends list names bob and carol, and each of them lists alice, has
        // currentDrinkId 1 and a fresh location timestamp.
        signInAlice("friends" to listOf("bob", "carol"))
        for ((uid, name, lat) in listOf(Triple("b", "bob", 48.14), Triple("c", "carol", 53.55)))
            Firebase.firestore.collection("users").document(uid).set(mapOf("userNameId" to name, "displayName" to name, "friends" to listOf("alice"),
                "currentDrinkId" to 1L, "currentLocation" to GeoPoint(lat, 11.58), "currentLocationTimestamp" to Timestamp.now()))
    }

    /**
     * Null until openMap runs, so tearDown's ?. calls do nothing for a test that never opened the
     * map.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // The activity is ended before stopKoin.
        controller?.pause()?.stop()?.destroy()
        stopKoin()
    }

    /**
     * Reduces a camera position to its target and zoom, so tests compare just those, for example
     * berlin to 16f. A null position stays null.
     */
    private fun CameraPosition?.spot() = this?.let { it.target to it.zoom }

    private fun openMap(intent: Intent? = null): Pair<MainActivity, () -> CameraPosition?> {
        // intent, when given, is the launch intent of MainActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { controller = it }.get()
        // Clicks the menu item whose page is Map, so that MapFragment is brought in.
        main.binding.menuView.children.filterIsInstance<MenuItemView>().first { it.menuItem?.page == Page.Map }.performClick()
        // Reads the camera again on every call, since the fragment and its map appear later. It
        // gives null until both exist.
        val camera = {
            main.supportFragmentManager.fragments.filterIsInstance<MapFragment>().firstOrNull()
                ?.let { MapFragment::class.java.getDeclaredField("map").apply { isAccessible = true }.get(it) as GoogleMap? }
                ?.cameraPosition
        }
        return main to camera
    }

    @Test
    fun toolbarIconFocusesTheMapOnMyLocation() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val (main, camera) = openMap()
        val berlin = LatLng(52.52, 13.40)
        // The location is simulated on every round, so it arrives whenever the location listener
        // gets registered. The latitude window of 49 to 53 leaves out bob's 48.14 and carol's
        // 53.55 on their own, so a camera on just one friend does not pass.
        waitFor("my location and the friends on the map") {
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = berlin.latitude; longitude = berlin.longitude; time = System.currentTimeMillis()
            })
            main.viewModel.location.value != null && camera()?.target?.let { it.latitude > 49 && it.latitude < 53 } == true
        }
        // After the toolbar's navigation icon is clicked, the camera must be on berlin at zoom 16.
        main.binding.toolbar.ivNavigation.performClick()
        assertEquals(berlin to 16f, camera().spot())
    }

    @Test
    fun checkInNotificationTapZoomsToTheFriend() {
        // Builds the tap's intent from "app.sybelio.location" and "bob", and setClass points it at
        // MainActivity.
        val tap = IntentArgsBuilder.buildArgsIntent("app.sybelio.location", "bob")
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val (_, camera) = openMap(tap)
        // Bob is at 48.14, 11.58 from setUp. The wait passes once the camera is there at zoom 16.
        waitFor("the map on bob") { camera().spot() == LatLng(48.14, 11.58) to 16f }
    }
}
