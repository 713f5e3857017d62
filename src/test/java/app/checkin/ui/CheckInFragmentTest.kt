/*
 * Runs the check-in screen under Robolectric inside a small host activity. The top-level helpers
 * here seed a signed-in user's documents, grant location and simulate a GPS fix, and poll the main
 * looper until Firestore or the view model shows the result. The map tests reuse these helpers.
 * Each test signs in first and stops Koin afterwards, so the view models taken from the host are
 * built fresh for every test. A test opens the screen, sets the CTA flag on the controls view
 * model, and answers the latest alert dialog. It then checks the user document and the three error
 * fields.
 */
package app.checkin.ui

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.provider.MediaStore
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.sybelio.android.forgetFileProviderRoots
import app.sybelio.android.onWifi
import app.sybelio.android.offline
import app.sybelio.android.signIn
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A plain activity that shows dialogs as the app's activities do, hosting one screen. */
class ScreenHost : BaseBindingActivity<ViewBinding>() {
    /**
     * The binding wraps a FrameLayout built in code, so the host needs no layout resource, and
     * that frame is the only view the binding exposes.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding = FrameLayout(this).let { root -> ViewBinding { root } }

    /**
     * The fragment goes into the window's content container. commitNow runs the transaction at
     * once, so the fragment's views exist when this returns, and the same fragment is handed back.
     */
    fun <F : Fragment> show(fragment: F): F = fragment.also { supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
}

/** Signs in uid "a" (alice) with [fields] on the Firestore and Auth stand-ins. */
fun signInAlice(vararg fields: Pair<String, Any?>) {
    // The local cache is cleared and any session is ended before seeding, so documents and sign-in
    // state from an earlier test cannot leak in.
    Firebase.firestore.clearPersistence()
    FirebaseAuth.getInstance().signOut()
    // The caller's fields come after the two defaults, and in Kotlin's map plus the later entry
    // wins. Passing "displayName" to "X" therefore replaces "Alice".
    Firebase.firestore.collection("users").document("a").set(mapOf("userNameId" to "alice", "displayName" to "Alice") + fields)
    // The stats document starts with a zero timestamp and empty value maps for today and for all
    // time.
    Firebase.firestore.collection("users/a/stats").document("checkinStats").set(mapOf("today" to mapOf("timestamp" to 0L, "values" to mapOf<String, Any>()), "allTime" to mapOf<String, Any>()))
    signIn("a")
}

/** Online on Wi-Fi, location allowed, with a fix in Berlin. */
fun onlineInBerlin() {
    val app = RuntimeEnvironment.getApplication()
    onWifi()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    // The fix is stamped with the current time, and its coordinates 52.52, 13.40 match the
    // GeoPoint the map tests store as a check-in location.
    shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 52.52; longitude = 13.40; time = System.currentTimeMillis()
    })
}

/**
 * Checks general, network and location errors in that order and throws the first non-null one.
 * Used inside a waitFor condition, it ends a failing wait at once instead of at the timeout.
 */
fun MainViewModel.failOnError() = listOf(generalError, networkError, locationError).forEach { it.value?.let { e -> throw AssertionError(e) } }

/**
 * Reads the task's result straight away, without awaiting it.
 */
fun userDoc(uid: String): DocumentSnapshot = Firebase.firestore.collection("users").document(uid).get().result

fun waitFor(what: String, condition: () -> Boolean) {
    // The deadline is wall-clock time, 15 seconds from the first call.
    val end = System.currentTimeMillis() + 15_000
    // The condition is checked before any idling, so one that already holds returns without
    // advancing the looper.
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        // Each pass moves the main looper clock 10 ms forward and runs whatever falls due. It then
        // sleeps 5 ms of real time so background work can move on, which gives at most about 3000
        // passes before the deadline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}

@RunWith(RobolectricTestRunner::class)
class CheckInFragmentTest {
    @Before
    fun setUp() = signInAlice()

    @After
    fun tearDown() = stopKoin()

    /**
     * setup() drives the host through create, start and resume before the fragment is added. The
     * wait makes sure an active activity type exists before any test reads it.
     */
    private fun open(): Triple<ScreenHost, CheckInFragment, MainViewModel> {
        val host = Robolectric.buildActivity(ScreenHost::class.java).setup().get()
        val fragment = host.show(CheckInFragment())
        val viewModel = host.getViewModel<MainViewModel>()
        waitFor("the activity types") { fragment.binding.activityTypesView.findActiveActivityTypeItem() != null }
        return Triple(host, fragment, viewModel)
    }

    /**
     * The cast throws if no dialog has been shown yet or if the latest one is another kind of
     * dialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun checkInIsStoredWithItsTypeVisibilityAndCaption() {
        onlineInBerlin()
        val (host, fragment, viewModel) = open()
        val activityType = fragment.binding.activityTypesView.findActiveActivityTypeItem()!!.activityType
        fragment.binding.etCaption.setText("first round")
        // Every test sets this flag to true just before it reads the latest dialog.
        host.getViewModel<MainControlsViewModel>().ctaVisible.value = true
        // No visibility chosen yet: the onboarding asks, and "public" checks in publicly.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Calling failOnError inside the condition turns any error from the view model into an
        // immediate failure.
        waitFor("the check-in") {
            viewModel.failOnError()
            userDoc("a").get("currentDrinkId") != null
        }
        val user = userDoc("a")
        // The three fields are compared as one list, so a failure shows all three values at once.
        assertEquals(listOf<Any?>(activityType.id, true, "first round"), listOf(user.get("currentDrinkId"), user.get("publicCheckin"), user.get("caption")))
        // The answer is kept, so the next check-in does not ask again.
        waitFor("the kept answer") { Firebase.firestore.collection("users/a/preferences").document("preferences").get().result.get("publicCheckinIsOn") == true }
    }

    @Test
    fun aPhotoTakenOnTheScreenIsUploadedWithTheCheckIn() {
        forgetFileProviderRoots()
        onlineInBerlin()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The camera activity is registered for IMAGE_CAPTURE with the default category, so an
        // implicit capture intent can resolve to it.
        val camera = ComponentName("com.example.camera", "Camera")
        shadowOf(app.packageManager).addActivityIfNotPresent(camera)
        shadowOf(app.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val (host, fragment, viewModel) = open()
        fragment.binding.layoutCamera.root.performClick()
        // This is the intent the fragment started for a result. receiveResult below hands
        // RESULT_OK back for that same intent, with no data.
        val capture = shadowOf(host).nextStartedActivityForResult
        // The camera app writes its picture where it was asked to.
        viewModel.photoFile!!.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(host).receiveResult(capture.intent, Activity.RESULT_OK, null)
        host.getViewModel<MainControlsViewModel>().ctaVisible.value = true
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The check-in only counts as done once checkinPhotoUrl holds a non-empty string, so a
        // missing or empty field keeps the wait going.
        waitFor("the check-in with its photo") {
            viewModel.failOnError()
            (userDoc("a").get("checkinPhotoUrl") as String?).orEmpty().isNotEmpty()
        }
    }

    @Test
    fun offlineTheCheckInStopsWithTheConnectionError() {
        onlineInBerlin()
        // Permission and the fix from onlineInBerlin stay in place, so only the connection is
        // missing when the check-in runs.
        offline()
        val (host, _, viewModel) = open()
        host.getViewModel<MainControlsViewModel>().ctaVisible.value = true
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the connection error") { viewModel.networkError.value != null }
        // Nothing was written, so currentDrinkId is still absent from the user document.
        assertEquals(null, userDoc("a").get("currentDrinkId"))
    }

    @Test
    fun withNoLocationFixYetTheCheckInStopsWithTheLocationError() {
        // Permissions are granted but no location is simulated, so the location manager has no fix
        // to offer.
        onWifi()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val (host, _, viewModel) = open()
        host.getViewModel<MainControlsViewModel>().ctaVisible.value = true
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A general error also ends the wait, so an unexpected failure is caught by the next
        // assertion instead of running into the timeout.
        waitFor("the location error") { viewModel.locationError.value != null || viewModel.generalError.value != null }
        assertEquals(null, viewModel.generalError.value)
        assertEquals(null, userDoc("a").get("currentDrinkId"))
    }

    @Test
    fun deniedLocationAsksToOpenTheSettings() {
        val (host, fragment, viewModel) = open()
        host.getViewModel<MainControlsViewModel>().ctaVisible.value = true
        // The permission callback is called directly with request code 100 and both permissions
        // denied, with no system dialog involved.
        fragment.onRequestPermissionsResult(100, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        // idle() runs all pending main-looper work, so the resulting dialog is already shown
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        // The expected text comes from the presenter's own translation, so the test does not
        // depend on one language's wording.
        val text = fragment.presenter.translate("location_permission_desc")
        assertEquals(text, viewModel.permissionDescription.value)
        assertEquals(text, latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(fragment.presenter.translate("settings"), latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        assertEquals(null, userDoc("a").get("currentDrinkId"))
    }
}
