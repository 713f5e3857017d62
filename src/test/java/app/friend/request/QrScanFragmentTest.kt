/*
 * Checks, in a running MainActivity, the way from the toolbar's add-friend button to the QR page
 * and back, and what a scanned code does. Setup seeds alice and bob, signs in alice and grants the
 * camera permission. Each test then points the camera at a generated QR bitmap and waits on
 * toasts, the page or Firestore.
 */
package app.friend.request

import android.Manifest
import androidx.camera.lifecycle.ProcessCameraProvider
import app.dopamine.android.R
import app.profile.ui.AddFriendsFragment
import app.qrcode.QrCodeGeneratorImpl
import app.sybelio.android.binding.ItemProfileOptionBinding
import app.sybelio.android.endActivities
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.signIn
import app.sybelio.android.startMain
import app.sybelio.android.users
import app.sybelio.android.waitFor
import app.sybelio.android.waitUntil
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The add-friends hub and its QR page from MainActivity, with the camera stand-in pointed at a picture of a code. */
@RunWith(RobolectricTestRunner::class)
class QrScanFragmentTest {
    @Before
    fun setUp() {
        users("a" to "alice", "b" to "bob")
        signIn("a")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        // Clearing the camera's picture, ending the activities and stopping Koin keep this test's
        // state out of the next one.
        ProcessCameraProvider.pointAt(null)
        endActivities()
        stopKoin()
    }

    private fun MainActivity.shown() = supportFragmentManager.findFragmentById(R.id.flContainer)

    private fun MainActivity.openQrPage() {
        binding.toolbar.ivAddFriend.performClick()
        // Waits until the hub is shown with rows in its option list. The single call after it
        // picks the one option labelled "QR code" and throws if there is none or more than one.
        val list = waitFor { (shown() as? AddFriendsFragment)?.binding?.contentList?.takeIf { it.childCount > 0 } }
        (0 until list.childCount).map { ItemProfileOptionBinding.bind(list.getChildAt(it)) }.single { it.menuItemGames.text.toString() == "QR code" }.root.performClick()
        waitUntil { shown() is QrScanFragment }
    }

    @Test
    fun backLeavesTheQrPageForTheHubAndTheHubsArrowLeavesItForTheTabs() {
        val main = startMain().get()
        main.openQrPage()
        main.onBackPressed()
        // Back goes one step, to the hub, and does not leave the screen.
        waitUntil({ main.shown() }) { main.shown() is AddFriendsFragment }
        main.binding.toolbar.ivArrowNavigationBack.performClick()
        // The hub's arrow then leaves for another fragment while the activity stays open.
        waitUntil({ main.shown() }) { main.shown().let { it != null && it !is AddFriendsFragment } }
        assertFalse(main.isFinishing)
    }

    @Test
    fun theCameraReadsACodeThatNamesNoUserAsAnErrorAndBobsCodeAsARequestToBob() {
        val main = startMain().get()
        main.openQrPage()
        ProcessCameraProvider.pointAt(runBlocking { QrCodeGeneratorImpl().encodeToBitmap("https://example.org/menu") })
        // A code that names no user comes back as a toast showing the scanned text.
        waitUntil({ ShadowToast.getTextOfLatestToast() }) { ShadowToast.getTextOfLatestToast()?.contains("https://example.org/menu") == true }

        ProcessCameraProvider.pointAt(runBlocking { QrCodeGeneratorImpl().encodeToBitmap("bob") })
        waitUntil { main.viewModel.page.value == Page.Friends }
        // Bob's code records a request on his document from alice, under her user name id.
        assertEquals(listOf("alice"), Firebase.firestore.collection("users").document("b").get().result.get("openFriendRequests"))
    }
}
