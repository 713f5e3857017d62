package app.sybelio.android.feature.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import app.auth.AuthManager
import app.dopamine.android.R
import app.network.cloud.NetworkManagerImpl
import app.preferences.PreferencesStore
import app.sybelio.android.entity.RateAppAnswer
import app.ui.dialog2.RateAppDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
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
        Firebase.firestore.clearPersistence()
        FirebaseAuth.getInstance().signOut()
        Firebase.firestore.collection("users").document("a")
            .set(mapOf("userNameId" to "alice", "displayName" to "alice", "friends" to listOf("b", "c", "d", "e")))
        runBlocking { koin.get<AuthManager>().signInWithCustomToken2(NetworkManagerImpl().fetchCustomFirebaseToken("a")) }
    }

    @After
    fun tearDown() = stopKoin()

    private fun waitFor(done: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun aUserWithFourFriendsIsAskedToRateAndRatingOpensTheStore() {
        assertEquals(RateAppAnswer.Undefined, koin.get<PreferencesStore>().getRateAppAnswer())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        waitFor { activity.viewModel.currentUser.value?.friends?.size == 4 }
        controller.pause().resume()
        waitFor { ShadowDialog.getLatestDialog() is RateAppDialog }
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
        waitFor { activity.isFinishing }

        assertNull(FirebaseAuth.getInstance().currentUser)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!.component, next.component)
    }
}
