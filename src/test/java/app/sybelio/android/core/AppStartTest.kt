/*
 * Boots the application that Robolectric takes from the manifest and checks where start-up sends a
 * user: to sign-in when signed out, to MainActivity when signed in, and on from a notification tap
 * with its extras. It also checks that an invite link is stored and that Koin resolves every
 * screen's view model and shared service. Each test starts with cleared Firestore persistence and
 * no FirebaseAuth user, and stops Koin when it ends. Routing tests build an activity, then poll
 * with landing() until it starts another one. A test must sign in before that activity is built,
 * because the activity routes on the state it finds.
 */
package app.sybelio.android.core

import app.sybelio.android.signIn
import app.sybelio.android.users
import app.analytics.AnalyticsLogger
import app.chat.ChatRepository
import app.friend.repository.FriendRepository
import app.preferences.PreferencesStore
import app.remoteconfig.impl.AppSettings
import app.repository.notification.NotificationRepository
import app.repository.settings.SettingsRepository
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.feature.auth.country_code.AuthCountryCodeViewModel
import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.feature.main.chat.ChatViewModel
import app.sybelio.android.feature.main.friend.FriendProfileViewModel
import app.sybelio.android.feature.main.games.GamesViewModel
import app.sybelio.android.feature.main.profile.ProfileViewModel
import app.sybelio.android.feature.main.qr.QRViewModel
import app.sybelio.android.feature.main.settings.SettingsViewModel
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import app.sybelio.android.feature.main.settings.change_name.ChangeNameViewModel
import app.sybelio.android.feature.main.statistics.StatisticsViewModel
import app.sybelio.android.feature.push_notification.PushNotificationViewModel
import app.sybelio.android.feature.search.SearchViewModel
import app.sybelio.android.feature.search.by_name.SearchByNameViewModel
import app.sybelio.android.feature.splash.SplashViewModel
import app.sybelio.android.feature.stories.StoriesViewModel
import app.sybelio.android.repository.profile.UserRepository
import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.sybelio.android.feature.push_notification.PushNotificationActivity
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.main.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import app.sybelio.android.entity.InviteLink
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() {
        // Both calls run before each test, so no documents or user from an earlier test in the
        // same runner are left over.
        Firebase.firestore.clearPersistence()
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun tearDown() = stopKoin()

    /** README's start command: App from the manifest, then its launcher; prints where the launcher hands on to. */
    private fun start(): String {
        // The launch intent is resolved from the manifest's launcher entry. The !! fails the test
        // if the package declares none.
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        // The result is a fully qualified class name, for example AuthActivity's name when nobody
        // is signed in.
        val landed = landing(launcher).component!!.className
        println("Started ${app.javaClass.simpleName}; the launcher ${launcher.javaClass.simpleName} landed in ${landed.substringAfterLast('.')}")
        return landed
    }

    /**
     * Polls up to 3000 rounds, about 30 seconds of sleeping in all. Each round idles the main
     * looper so posted work runs, then takes the next started intent from the activity's shadow.
     * Robolectric removes an intent from that queue when it is read, so each intent is seen once.
     */
    private fun landing(activity: Activity): Intent {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(10)
        }
        // Reached only when no activity was started in any of the 3000 rounds.
        throw AssertionError("${activity.javaClass.simpleName} went nowhere")
    }

    private fun signInWithAFinishedProfile() {
        // The avatarUploadSkipped flag marks onboarding as finished, so start-up goes to
        // MainActivity instead of reopening the auth steps on the avatar step.
        users("a" to "alice", fields = mapOf("avatarUploadSkipped" to true))
        signIn("a")
    }

    @Test
    fun anInviteLinkOpeningTheAppKeepsTheInviter() {
        val invites = KoinContextHandler.get().get<PreferencesStore>()
        val splash = KoinContextHandler.get().get<SplashViewModel>()
        // handleInvitingLink stores the link asynchronously. The loop idles the main looper in 10
        // ms steps until a link appears, for at most 500 rounds. The assertion then needs both the
        // inviter's id and display name.
        splash.handleInvitingLink(JSONObject(mapOf("userNameId" to "bob", "displayName" to "Bob")))
        repeat(500) { if (invites.getInviteLink() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }
        assertEquals(InviteLink("bob", "Bob"), invites.getInviteLink())
    }

    @Test
    fun signedOutStartLandsAtSignIn() = assertEquals(AuthActivity::class.java.name, start())

    @Test
    fun signedInStartLandsInMain() {
        signInWithAFinishedProfile()
        assertEquals(MainActivity::class.java.name, start())
    }

    @Test
    fun aNotificationTapRoutesWithItsExtras() {
        // The same tap intent is launched twice, first signed out and then signed in. The first
        // launch must lead to AuthActivity and the second to MainActivity, and the friendId extra
        // "b" must reach each started intent.
        val tap = Intent(RuntimeEnvironment.getApplication(), PushNotificationActivity::class.java).putExtra("friendId", "b")
        val signedOut = landing(Robolectric.buildActivity(PushNotificationActivity::class.java, tap).setup().get())
        signInWithAFinishedProfile()
        val signedIn = landing(Robolectric.buildActivity(PushNotificationActivity::class.java, tap).setup().get())
        assertEquals(listOf(AuthActivity::class.java.name, "b", MainActivity::class.java.name, "b"),
            listOf(signedOut.component!!.className, signedOut.getStringExtra("friendId"), signedIn.component!!.className, signedIn.getStringExtra("friendId")))
    }

    @Test
    fun appFromTheManifestResolvesWhatTheScreensAskKoinFor() {
        // The application class is checked first, because the lookups below only work if App
        // started the Koin context.
        assertEquals("app.sybelio.android.core.App", RuntimeEnvironment.getApplication().javaClass.name)
        val koin = KoinContextHandler.get()
        listOf(
            MainViewModel::class, SplashViewModel::class, PushNotificationViewModel::class, DynamicLinkViewModel::class,
            AuthViewModel::class, AuthCountryCodeViewModel::class, MainControlsViewModel::class,
            QRViewModel::class, SearchViewModel::class, SearchByNameViewModel::class,
            ProfileViewModel::class, GamesViewModel::class, FriendProfileViewModel::class,
            ChangeNameViewModel::class, SettingsViewModel::class, AdvancedSettingsViewModel::class,
            StoriesViewModel::class, ChatViewModel::class, StatisticsViewModel::class,
            AppSettings::class, PreferencesStore::class, AnalyticsLogger::class, UserRepository::class,
            SettingsRepository::class, FriendRepository::class, ChatRepository::class, NotificationRepository::class
        ).forEach { assertNotNull(it.simpleName, koin.get<Any>(it, null, null)) }
    }
}
