/*
 * Checks the invite links the main screen hands out. Each must be a Branch link whose base64 data
 * query parameter holds alice's userNameId, whether it goes through a chooser, a messenger's share
 * intent, the clipboard or a sticker for another app. setUp clears local Firestore data, signs
 * out, grants INTERNET, turns Branch tracking off, seeds alice and bob as mutual friends and signs
 * alice in. The helpers install packages, tap Add Friends options and poll started intents. The
 * last two tests cover the prompt the main screen shows at most once per interval, which depends
 * on the stored auth type.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.rowWhere
import app.sybelio.android.startMain
import app.sybelio.android.endActivities
import android.Manifest
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dopamine.android.R
import app.friend.profile.FriendProfileFragment
import app.preferences.PreferencesStore
import app.profile.ui.AddFriendsFragment
import app.sybelio.android.binding.ItemProfileOptionBinding
import app.sybelio.android.entity.AuthType
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.signIn
import app.sybelio.android.waitFor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import io.branch.referral.Branch
import java.util.Date
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowDialog

/** Jobs 45-47 from MainActivity, signed in on the Firestore and Auth stand-ins, with Branch building links on the device. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    private val koin get() = KoinContextHandler.get()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Captures the link after the fixed invite sentence; assertMyText uses matchEntire, so the
     * whole text must be exactly this sentence followed by one URL with no spaces.
     */
    private val myText = Regex("""Add me as alice: (https://\S+)""")

    @Before
    fun setUp() {
        // Clearing local data and signing out gives the seeded documents and signIn below a known
        // starting point.
        Firebase.firestore.clearPersistence()
        FirebaseAuth.getInstance().signOut()
        // Android grants this normal permission at install; Robolectric does not.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET)
        // Branch's opt-out mode: links are built on the device (long links) and nothing goes to its servers.
        Branch.getInstance().disableTracking(true)
        Firebase.firestore.collection("users").document("a").set(mapOf("userNameId" to "alice", "displayName" to "Alice", "avatarUploadSkipped" to true, "friends" to listOf("bob")))
        Firebase.firestore.collection("users").document("b").set(mapOf("userNameId" to "bob", "displayName" to "Bob", "friends" to listOf("alice")))
        signIn("a")
    }

    @After
    fun tearDown() {
        endActivities()
        stopKoin()
    }

    /**
     * generateSequence pulls started intents until it gets null, skipping any with another action,
     * and waitFor retries until a matching one turns up; skipped intents are used up.
     */
    private fun started(action: String, from: () -> Intent?) = waitFor { generateSequence(from).firstOrNull { it.action == action } }

    /**
     * Registers a package with the shadow package manager so the app sees it as installed; only
     * the package names are set.
     */
    private fun install(pkg: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = pkg
        applicationInfo = ApplicationInfo().apply { packageName = pkg }
    })

    private fun main() = startMain().get()

    private fun MainActivity.tapAddFriendsOption(text: String) {
        binding.toolbar.ivAddFriend.performClick()
        val list = waitFor { (supportFragmentManager.findFragmentById(R.id.flContainer) as? AddFriendsFragment)?.binding?.contentList?.takeIf { it.childCount > 0 } }
        // Reads each row's label through ItemProfileOptionBinding and clicks the row whose text
        // matches exactly.
        list.rowWhere { ItemProfileOptionBinding.bind(it).menuItemGames.text.toString() == text }.performClick()
    }

    /** A Branch link whose data carries me as the inviter, as an opened link hands it to the invite flow. */
    private fun assertMyLink(link: String) =
        assertEquals("alice", JSONObject(String(Base64.decode(Uri.parse(link).getQueryParameter("data"), Base64.DEFAULT))).getString("userNameId"))

    private fun assertMyText(text: String?) = assertMyLink(myText.matchEntire(text!!)!!.groupValues[1])

    /** The Snapchat app's share intent carries a readable sticker and my link. */
    private fun assertSnapSticker(snap: Intent) {
        assertEquals("com.dorberel.android", snap.`package`)
        assertMyLink(snap.getStringExtra("attachmentUrl")!!)
        // The stream Uri must open through the content resolver and decode as a bitmap, so the
        // receiving app gets a readable image.
        assertNotNull(BitmapFactory.decodeStream(app.contentResolver.openInputStream(snap.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)))
    }

    @Test
    fun addFriendsSendLinkViaOpensAChooserAndWhatsAppGetsTheSameText() {
        install("com.whatsapp")
        val whatsApp = ComponentName("com.whatsapp", "com.whatsapp.ContactPicker")
        shadowOf(app.packageManager).addActivityIfNotPresent(whatsApp)
        // Gives the installed app an activity that accepts text/plain ACTION_SEND, so it resolves
        // as a share target.
        shadowOf(app.packageManager).addIntentFilterForActivity(whatsApp, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("text/plain") })
        val main = main()
        main.tapAddFriendsOption("Send link via")
        val chooser = started(Intent.ACTION_CHOOSER) { shadowOf(main).nextStartedActivity }
        // The chooser carries the actual send intent in EXTRA_INTENT, and that intent holds the
        // text.
        assertMyText(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        main.tapAddFriendsOption("WhatsApp")
        val share = started(Intent.ACTION_SEND) { shadowOf(main).nextStartedActivity }
        assertEquals("com.whatsapp", share.`package`)
        assertMyText(share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aFriendsCopyLinkChipPutsMyLinkOnTheClipboard() {
        val main = main()
        // Waits until bob appears in the view model's friends.
        val bob = waitFor { main.viewModel.friends.singleOrNull { it.userNameId == "bob" } }
        main.viewModel.selectedFriend.value = bob
        // Selecting bob and then setting the page opens his FriendProfileFragment directly instead
        // of tapping through the UI.
        main.viewModel.page.value = Page.Friend
        val chips = waitFor { (main.supportFragmentManager.findFragmentById(R.id.flContainer) as? FriendProfileFragment)?.binding?.rvMessengers }
        // Chips are found by their name label, and singleOrNull keeps the poll going until exactly
        // one "Copy link" chip exists.
        waitFor { (0 until chips.childCount).map { chips.getChildAt(it) }.singleOrNull { it.findViewById<TextView>(R.id.tvMessengerName).text.toString() == "Copy link" } }.performClick()
        assertMyText(waitFor { main.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString() })
    }

    @Test
    fun shareToSnapchatHandsSnapchatAStickerWithMyLink() {
        install("com.dorberel.android")
        main().tapAddFriendsOption("Share to Snapchat")
        // The share intent is read from the application's shadow rather than the activity's,
        // because that is where this start is recorded.
        assertSnapSticker(started(Intent.ACTION_SEND) { shadowOf(app).nextStartedActivity })
    }

    @Test
    fun aSnapchatUserIsPromptedOnceTheIntervalHasPassedAndNotAgainRightAfter() {
        val prefs = koin.get<PreferencesStore>()
        prefs.setAuthType(AuthType.Snapchat)
        // The stored auth type plus a last-shown date four days back make the prompt due when the
        // screen starts.
        prefs.setLastShown(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(4)))
        main()
        val prompt = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("Share your check-in on Snapchat.", prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertSnapSticker(started(Intent.ACTION_SEND) { shadowOf(app).nextStartedActivity })
        // The positive click stores the force-invite date as now, so it lies within the last
        // minute.
        assertTrue(System.currentTimeMillis() - prefs.lastForceInviteDate()!!.time < TimeUnit.MINUTES.toMillis(1))

        val again = main()
        waitFor { again.viewModel.currentUser.value }
        // About a second of idle main-looper passes gives the second screen time to prompt; the
        // same dialog still being the latest means no new prompt appeared.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertSame(prompt, ShadowDialog.getLatestDialog())
    }

    @Test
    fun othersGetTheInviteWhoseButtonCopiesMyLinkWithoutWhatsApp() {
        val main = main()
        // Without a stored auth type, the prompt offers sharing through the messenger.
        val prompt = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("Share your check-in with your friends on WhatsApp.", prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Share on WhatsApp", prompt.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The messenger is not installed in this test, so the positive button copies the invite
        // text to the clipboard instead.
        assertMyText(waitFor { main.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text?.toString() })
        assertNotNull(koin.get<PreferencesStore>().lastForceInviteDate())
    }
}
