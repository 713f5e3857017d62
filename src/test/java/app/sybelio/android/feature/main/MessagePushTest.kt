/*
 * Sends a chat message push from bob to alice's own topic and follows it on alice's device. With
 * the app in front it shows as the main screen's toast and posts no notification, and tapping the
 * toast selects bob's chat. Otherwise notification 10 is posted, and its tap goes through
 * PushNotificationActivity into MainActivity with bob's chat selected. setUp seeds alice and bob
 * as friends and signs in as alice. tearDown leaves the topics, ends activities and idles until
 * the process reaches the background before stopping Koin.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.endActivities
import app.sybelio.android.signIn
import app.sybelio.android.startMain
import app.sybelio.android.users
import app.sybelio.android.waitFor
import app.sybelio.android.waitUntil
import android.app.NotificationManager
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import app.repository.notification.NotificationRepository
import app.sybelio.android.binding.ActivityMainBinding
import app.sybelio.android.feature.push_notification.PushNotificationActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 17 and 41 from the push's side: bob's chat message reaches alice, signed in on this device, in front or not. */
@RunWith(RobolectricTestRunner::class)
class MessagePushTest {
    private val koin get() = KoinContextHandler.get()
    /**
     * The shadow of the system NotificationManager, read fresh on each access so it belongs to the
     * current application.
     */
    private val manager get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    @Before
    fun setUp() {
        users("a" to "alice", "b" to "bob", fields = mapOf("avatarUploadSkipped" to true, "friends" to listOf("alice", "bob")))
        signIn("a")
    }

    @After
    fun tearDown() = runBlocking {
        koin.get<NotificationRepository>().unsubscribeFromTopics(listOf("self_alice", "bob"))
        endActivities()
        // ProcessLifecycleOwner sends the app to the background 700 ms after its last activity pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        stopKoin()
    }

    /** bob's message, as his chat sends it, to alice's own topic. */
    private fun fromBob() = runBlocking {
        // alice joins her own topic first, so the push sent next is delivered to this device.
        koin.get<NotificationRepository>().subscribeOnSelf()
        koin.get<NotificationRepository>().sendDataPush(mapOf("topic" to "self_alice", "title" to "bob", "body" to "cheers!", "senderUserNameId" to "bob", "type" to "message"))
    }

    @Test
    fun inFrontTheMessageShowsAsTheInAppToastWhoseTapOpensTheChat() {
        // Android creates the manifest's providers as the process starts; Robolectric when one is first asked for.
        assertNotNull(RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("app.dopamine.android.lifecycle-process"))
        val main = startMain().get()
        // The push is sent only after the current user has loaded on the main screen.
        waitUntil { main.viewModel.currentUser.value != null }
        fromBob()
        val toast = (main.binding as ActivityMainBinding).toast
        // Polls until the toast shows the title and the body joined by a space.
        waitUntil({ ProcessLifecycleOwner.get().lifecycle.currentState }) { toast.text.toString() == "bob cheers!" }
        // No notification with id 10 was posted, so in front the message appears only as the
        // toast.
        assertNull(manager.getNotification(10))
        toast.performClick()
        assertEquals("bob", waitFor({ main.viewModel.page.value }) { main.viewModel.selectedChatUser.value?.first?.userNameId })
    }

    @Test
    fun tappingTheNotificationOpensTheChatInMain() {
        fromBob()
        // savedIntent is the intent inside the notification's content PendingIntent, so starting
        // it reproduces the tap.
        val tap = shadowOf(waitFor { manager.getNotification(10) }.contentIntent).savedIntent
        val push = Robolectric.buildActivity(PushNotificationActivity::class.java, tap).setup().get()
        // PushNotificationActivity forwards the tap to another activity, and nextStartedActivity
        // returns the intent it started.
        val routed = waitFor({ push.intent.extras?.keySet() }) { shadowOf(push).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, routed.component!!.className)
        // The forwarded intent starts a fresh MainActivity, so the chat selection has to come from
        // that intent's extras.
        val main = Robolectric.buildActivity(MainActivity::class.java, routed).setup().get()
        assertEquals("bob", waitFor({ main.viewModel.page.value }) { main.viewModel.selectedChatUser.value?.first?.userNameId })
    }
}
