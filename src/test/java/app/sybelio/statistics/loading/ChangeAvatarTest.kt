/*
 * Drives the avatar change through the whole app under Robolectric. setUp signs alice in, starts
 * MainActivity and opens the Me tab. pickPhoto() taps the avatar, answers the chooser with a
 * freshly written JPEG and builds the CropActivity that main asked for; press() taps a crop button
 * and feeds its result back to main. started() reads main's started-for-result queue, so each call
 * consumes what it returns. One test confirms the crop online and checks the stored file and the
 * user document; the other cancels once, confirms once offline and checks that nothing was stored.
 */
package app.sybelio.statistics.loading

import app.sybelio.android.waitUntil
import app.sybelio.android.startMain
import app.sybelio.android.endActivities
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.binding.ActivityCropBinding
import app.sybelio.android.utils.views.MenuItemView
import app.sybelio.android.forgetFileProviderRoots
import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.onWifi
import app.sybelio.android.offline
import app.sybelio.android.noConnectionShown
import androidx.core.view.children
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult

/** Changing my picture from the Me tab: a gallery image is cropped in CropActivity and uploaded as my avatar. */
@RunWith(RobolectricTestRunner::class)
class ChangeAvatarTest {
    private val koin get() = KoinContextHandler.get()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The file the upload writes for alice: the first test expects its URI in the user document
     * and a 512x512 picture in it, the second expects it to be absent.
     */
    private val stored get() = File(app.filesDir, "firebase-storage/image-store.example/alice.jpg")
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        forgetFileProviderRoots()
        users("a" to "alice")
        signIn("a")
        main = startMain().get()
        waitUntil { main.viewModel.currentUser.value != null }
        // first() fails the test if the menu has no Statistics item.
        main.binding.menuView.children.filterIsInstance<MenuItemView>().first { it.menuItem?.page == Page.Statistics }.performClick()
        // Runs what the click posted, so meTab() then finds the fragment; its single() throws if
        // there is none or more than one.
        idle()
    }

    @After
    fun tearDown() {
        // Ends the main screen and leaves the push topic its start joined: the stand-ins outlive the test.
        endActivities()
        FirebaseMessaging.getInstance().unsubscribeFromTopic("self_alice")
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The next screen the main activity started for a result, past its permission requests. */
    private fun started(): IntentForResult? = generateSequence { shadowOf(main).nextStartedActivityForResult }
        .firstOrNull { it.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS }

    private fun meTab() = main.supportFragmentManager.fragments.filterIsInstance<StatisticsFragment>().single()

    /** Taps my avatar, picks a 300x200 photo in the gallery and returns the crop screen opened for it. */
    private fun pickPhoto(): Pair<Intent, CropActivity> {
        meTab().binding.icon.performClick()
        // A tap on the avatar must start a chooser for result; the !! fails the test if nothing
        // was started.
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val photo = File(app.cacheDir, "photo.jpg")
        // A 300x200 picture, not square, so the 512x512 that the first test checks is not merely
        // the source size.
        photo.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Answers the chooser as a gallery would, with a file URI; main then starts the crop
        // screen for result, which the next started() picks up.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val request = started()!!.intent
        // setup() takes the crop screen through create, start, resume and visible with the exact
        // intent main sent.
        return request to Robolectric.buildActivity(CropActivity::class.java, request).setup().get()
    }

    /** Presses [button] on the crop screen and hands its result back to the Me tab. */
    private fun Pair<Intent, CropActivity>.press(button: (ActivityCropBinding) -> View) {
        button(second.binding as ActivityCropBinding).performClick()
        // A button that did not finish the crop screen would leave no result to deliver.
        assertTrue(second.isFinishing)
        // The result goes back under the intent main started the crop with, so main matches it to
        // that request.
        shadowOf(main).receiveResult(first, shadowOf(second).resultCode, shadowOf(second).resultIntent)
    }

    @Test
    fun aCroppedGalleryPhotoIsUploadedAndBecomesMyAvatar() {
        assertNull(meTab().binding.icon.drawable)
        onWifi()
        pickPhoto().press { it.toolbar.ivCompete }
        waitUntil { main.viewModel.currentUser.value?.avatarUrl != null }

        val user = Firebase.firestore.collection("users").document("a").get().result
        assertEquals(Uri.fromFile(stored).toString(), user.getString("avatarUrl"))
        assertEquals("custom", user.getString("defaultAvatarSource"))
        val image = BitmapFactory.decodeFile(stored.path)
        // Decoded from disk: the 300x200 pick ends up stored as 512x512.
        assertEquals(listOf(512, 512), listOf(image.width, image.height))
        // The picture is drawn on the tab only later, so it is waited for separately.
        waitUntil { meTab().binding.icon.drawable != null }
    }

    @Test
    fun offlineTheUploadShowsNoConnectionAndACancelledCropChangesNothing() {
        // The back arrow cancels: press() still hands the crop's result to main, and the idle and
        // null check show that main opens no further screen for it.
        pickPhoto().press { it.toolbar.ivArrowNavigationBack }
        idle()
        assertNull(started())

        offline()
        // Confirmed offline, the crop must end in the no-connection message and leave both the
        // document and the file untouched.
        pickPhoto().press { it.toolbar.ivCompete }
        waitUntil { noConnectionShown() }

        assertNull(Firebase.firestore.collection("users").document("a").get().result.get("avatarUrl"))
        assertFalse(stored.exists())
    }
}
