/*
 * Covers the auth screens around sign-up: the snap-kit redirect and return, the avatar step with
 * photo pick, crop and upload, skipping the avatar, the links in the agreement text, and the
 * invite welcome. start() builds AuthActivity with an optional intent, screen<F>() waits for a
 * fragment type in flContainer, and nextStarted() waits for a given activity on the application's
 * started-activity queue. Invite links are cleared both before and after each test.
 */
package app.sybelio.android.feature.auth

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.auth.phone.AuthFragment
import app.auth.phone.AvatarFragment
import app.auth.phone.NameInputFragment
import app.dopamine.android.R
import app.preferences.PreferencesStore
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.feature.dynamic_link.SnapchatDynamicLinkActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.onWifi
import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.waitFor
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File
import org.koin.core.context.KoinContextHandler
import org.robolectric.shadows.ShadowDialog
import com.google.firebase.auth.FirebaseAuth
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

/** Snapchat sign-up, the avatar step, the terms links and the invite welcome, from AuthActivity's screens. */
@RunWith(RobolectricTestRunner::class)
class AuthOnboardingTest {
    private lateinit var activity: AuthActivity
    /**
     * A getter rather than a stored value, so each access resolves against the current test's Koin
     * context rather than one that has already been stopped.
     */
    private val invites get() = KoinContextHandler.get().get<PreferencesStore>()

    @Before
    fun setUp() {
        users()
        invites.removeInviteLink()
    }

    /** The preferences outlive the test, and a pending invite would reach the next test's main screen. */
    @After
    fun tearDown() {
        invites.removeInviteLink()
        stopKoin()
    }

    private fun start(intent: Intent? = null) {
        activity = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
    }

    private inline fun <reified F> screen() = waitFor {
        activity.supportFragmentManager.findFragmentById(R.id.flContainer)?.takeIf { it is F }?.view
    }

    /**
     * Reads the signed-in user's document. The !! fails if nobody is signed in.
     */
    private fun userDoc() = Firebase.firestore.collection("users").document(FirebaseAuth.getInstance().currentUser!!.uid).get().result

    /** A signed-in user who has chosen a name and not yet a picture: AuthActivity opens on the avatar step. */
    private fun signInWithAName() {
        // The user is created without the avatarUploadSkipped flag, so AuthActivity opens on the
        // avatar step rather than handing on to MainActivity.
        users("a" to "alice")
        signIn("a")
        start()
    }

    /**
     * Each poll removes the next started intent from the application's queue and drops it if its
     * component differs. Intents for other activities started in the meantime are consumed and
     * lost.
     */
    private fun nextStarted(className: String) = waitFor {
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.component?.className == className }
    }

    @Test
    fun snapchatSignUpReturnsToANamedStepWithTheSnapchatProfile() {
        start()
        screen<AuthFragment>().findViewById<TextView>(R.id.btnSnapToInvite).performClick()
        // The button starts an intent whose data host is "snap-kit", and the manifest must route
        // that intent to SnapchatDynamicLinkActivity.
        val redirect = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.data?.host == "snap-kit" } }
        assertEquals(SnapchatDynamicLinkActivity::class.java.name, activity.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name)
        Robolectric.buildActivity(SnapchatDynamicLinkActivity::class.java, redirect).setup()
        // Running the redirect activity must start AuthActivity again. That intent rebuilds
        // AuthActivity, which must open on the name step with the stored snapchatName filled in.
        start(nextStarted(AuthActivity::class.java.name))
        val name = screen<NameInputFragment>().findViewById<EditText>(R.id.etInputName)
        assertEquals(userDoc().getString("snapchatName"), waitFor { name.text.toString().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aPickedPhotoIsCroppedUploadedAndStoredOnTheUser() {
        val app = RuntimeEnvironment.getApplication()
        val gallery = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/jpeg")
        // Registering a resolver makes the image pick intent resolvable, so the avatar step's
        // photo-library option can start it. An 800×600 JPEG is written to the cache as the picked
        // photo.
        shadowOf(app.packageManager).addResolveInfoForIntent(gallery, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" } })
        val photo = File(app.cacheDir, "photo.jpg").apply { outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        onWifi()
        signInWithAName()
        val step = screen<AvatarFragment>()
        assertEquals(listOf("Add a profile picture", "Next", "Skip"), listOf(R.id.tvTitle, R.id.tvNext, R.id.tvSkip).map { step.findViewById<TextView>(it).text.toString() })
        step.findViewById<View>(R.id.ivAvatar).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertEquals(listOf("Photo library", "Take a picture", "Remove picture"),
            listOf(R.id.btnOptionsPhotoLibrary, R.id.btnOptionsTakePicture, R.id.btnOptionsReset).map { sheet.findViewById<TextView>(it)!!.text.toString() })
        sheet.findViewById<View>(R.id.btnOptionsPhotoLibrary)!!.performClick()
        // The next started activity, the pick request, is answered with RESULT_OK and the photo's
        // file URI.
        shadowOf(activity).receiveResult(waitFor { shadowOf(app).nextStartedActivity }, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val cropping = nextStarted(CropActivity::class.java.name)
        // CropActivity runs on the intent AuthActivity started. Clicking ivCompete sets its
        // result, which is passed back to AuthActivity for that same request.
        val crop = Robolectric.buildActivity(CropActivity::class.java, cropping).setup().get()
        crop.findViewById<View>(R.id.ivCompete).performClick()
        shadowOf(activity).receiveResult(cropping, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // Next only becomes enabled once the cropped picture is in place. Clicking it ends
        // onboarding in MainActivity.
        waitFor { screen<AvatarFragment>().findViewById<TextView>(R.id.tvNext).takeIf { it.isEnabled } }.performClick()
        nextStarted(MainActivity::class.java.name)
        // The upload must land in a file named after alice under filesDir. The user's avatarUrl
        // must be that file's URI.
        val stored = File(app.filesDir, "firebase-storage/storage.example/alice.jpg")
        assertEquals(Uri.fromFile(stored).toString(), userDoc().getString("avatarUrl"))
        assert(stored.isFile)
    }

    @Test
    fun skippingThePhotoFinishesOnboarding() {
        signInWithAName()
        screen<AvatarFragment>().findViewById<TextView>(R.id.tvSkip).performClick()
        nextStarted(MainActivity::class.java.name)
        // Skipping must set avatarUploadSkipped on the user, the same flag that lets start-up go
        // straight to MainActivity.
        assertEquals(true, userDoc().getBoolean("avatarUploadSkipped"))
    }

    @Test
    fun theTermsAndPrivacyLinksOpenTheirOwnPages() {
        start()
        val agreement = screen<AuthFragment>().findViewById<TextView>(R.id.tvLoginAgreementWarning)
        val text = agreement.text as Spanned
        // Each ClickableSpan is clicked in turn, and its text is mapped to the data of the intent
        // it starts. Each intent is read before the next click, because the queue hands out one
        // intent per read.
        val opened = text.getSpans(0, text.length, ClickableSpan::class.java).associate { span ->
            span.onClick(agreement)
            text.substring(text.getSpanStart(span), text.getSpanEnd(span)) to shadowOf(activity).nextStartedActivity.data.toString()
        }
        assertEquals(mapOf("Terms" to "https://example.com/terms", "Privacy Policy" to "https://example.com/privacy"), opened)
    }

    @Test
    fun arrivingByInviteWelcomesWithTheInvitersName() {
        // The invite is stored before AuthActivity is built, so the welcome dialog shows the
        // inviter's display name when the activity starts.
        invites.setInviteLink(InviteLink("bob", "Bob"))
        start()
        val dialog = waitFor { ShadowDialog.getLatestDialog() as AlertDialog? }
        assertEquals("Welcome, Bob!", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }
}
