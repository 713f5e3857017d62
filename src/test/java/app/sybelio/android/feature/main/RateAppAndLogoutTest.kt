package app.sybelio.android.feature.main

import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.waitUntil
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.dopamine.android.R
import app.preferences.PreferencesStore
import app.sybelio.android.entity.RateAppAnswer
import app.ui.dialog2.RateAppDialog
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Rating the app from the prompt the main screen shows on resume, and logging out of the main screen. */
@RunWith(RobolectricTestRunner::class)
class RateAppAndLogoutTest {
    private val koin get() = KoinContextHandler.get()

    @Before
    fun setUp() {
        users("a" to "alice", fields = mapOf("friends" to listOf("b", "c", "d", "e")))
        signIn("a")
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aUserWithFourFriendsIsAskedToRateAndRatingOpensTheStore() {
        assertEquals(RateAppAnswer.Undefined, koin.get<PreferencesStore>().getRateAppAnswer())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        waitUntil { activity.viewModel.currentUser.value?.friends?.size == 4 }
        controller.pause().resume()
        waitUntil { ShadowDialog.getLatestDialog() is RateAppDialog }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tvRateAppPositiveAnswer).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(RateAppAnswer.Rate, koin.get<PreferencesStore>().getRateAppAnswer())
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), store.data)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun logoutSignsOutAndGoesBackToTheLauncher() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.viewModel.logout()
        waitUntil { activity.isFinishing }

        assertNull(FirebaseAuth.getInstance().currentUser)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!.component, next.component)
    }
}
