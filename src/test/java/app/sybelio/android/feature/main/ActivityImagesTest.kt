/*
 * Runs MainActivity with native graphics and checks that each activity image shown is the one
 * served from stubs/cdn/img. Images are compared by the colour of their centre pixel only. shown()
 * collects those colours from every ImageView with a given id under a root, and open() switches
 * pages by clicking the matching menu item. After each test, the remaining activities are ended
 * and Koin is stopped.
 */
package app.sybelio.android.feature.main

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.view.allViews
import androidx.core.view.children
import app.checkin.ui.CheckInFragment
import app.checkin.ui.onlineInBerlin
import app.checkin.ui.signInAlice
import app.dopamine.android.R
import app.main.actions.MapFragment
import app.sybelio.android.binding.ActivityMainBinding
import app.sybelio.android.endActivities
import app.sybelio.android.entity.User
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.markers
import app.sybelio.android.startMain
import app.sybelio.android.utils.views.MenuItemView
import app.sybelio.statistics.loading.StatisticsFragment
import app.sybelio.android.waitFor
import app.sybelio.android.waitUntil
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The activity images, read from their hosts (the stand-in in stubs/cdn) as MainActivity runs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivityImagesTest {
    @After
    fun tearDown() {
        endActivities()
        stopKoin()
    }

    /**
     * A single pixel from the middle represents the whole image, so images are told apart by their
     * centre colours.
     */
    private fun centre(image: android.graphics.Bitmap) = image.getPixel(image.width / 2, image.height / 2)

    /**
     * The path is relative to the working directory the tests run in.
     */
    private fun served(name: String) = File("stubs/cdn/img/$name.png").readBytes().let { centre(BitmapFactory.decodeByteArray(it, 0, it.size)) }

    /** The centre colours of the images that the views with [id] under [root] show, in view order. */
    private fun shown(root: View, id: Int) =
        root.allViews.filter { it.id == id }.mapNotNull { ((it as ImageView).drawable as? BitmapDrawable)?.bitmap?.let(::centre) }.toList()

    private fun MainActivity.open(page: Page) =
        (binding as ActivityMainBinding).menuView.children.filterIsInstance<MenuItemView>().first { it.menuItem?.page == page }.performClick()

    @Test
    fun aCheckedInFriendGetsAMarkerAndTheCheckInPageShowsEachActivitysImage() {
        signInAlice("friends" to listOf("bob"))
        onlineInBerlin()
        val main = startMain().get()
        // The test selects the map through the view model and waits for MapFragment's view and the
        // loaded activity types. Bob's document is written only after that, while the map is
        // already showing.
        main.viewModel.page.value = Page.Map
        val map = waitFor { main.supportFragmentManager.fragments.filterIsInstance<MapFragment>().firstOrNull()?.takeIf { it.view != null } }
        waitUntil { main.viewModel.activityTypeItems.value != null }
        // Bob lists alice as a friend and has drink id 2 and a fresh location. The wait ends once
        // a marker is tagged with the User whose userNameId is "bob".
        Firebase.firestore.collection("users").document("b").set(mapOf("userNameId" to "bob", "displayName" to "Bob", "friends" to listOf("alice"),
            "currentDrinkId" to 2L, "currentLocation" to GeoPoint(52.52, 13.40), "currentLocationTimestamp" to Timestamp.now()))
        waitUntil({ markers(map) }) { markers(map).any { (it.tag as? User)?.userNameId == "bob" } }

        main.open(Page.CheckIn)
        val page = waitFor { (main.supportFragmentManager.findFragmentById(R.id.flContainer) as? CheckInFragment)?.view }
        // The served images are compared in sorted order, so the order of the rows does not
        // matter.
        val served = listOf("coffee", "beer-mug", "wine-glass").map { served("food/$it") }
        // The list's two empty end rows have no image; each activity's row has its served one.
        waitUntil({ shown(page, R.id.ivActivityType) }) { shown(page, R.id.ivActivityType).sorted() == served.sorted() }
    }

    @Test
    fun theMeTabsHistoryRowShowsItsActivitysImage() {
        signInAlice()
        onlineInBerlin()
        // One history entry names the "food/beer-mug" image, so the Statistics tab must show
        // exactly that one image.
        Firebase.firestore.collection("users/a/locationHistory").document().set(mapOf("currentDrinkId" to 2L,
            "currentDrinkImageName" to "food/beer-mug", "currentLocationText" to "Berlin", "currentLocationTimestamp" to Timestamp.now()))
        val main = startMain().get()
        main.open(Page.Statistics)
        val tab = waitFor { main.supportFragmentManager.fragments.filterIsInstance<StatisticsFragment>().singleOrNull()?.view }
        waitUntil({ shown(tab, R.id.ivLocationHistoryActivity) }) { shown(tab, R.id.ivLocationHistoryActivity) == listOf(served("food/beer-mug")) }
    }
}
