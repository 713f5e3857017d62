/*
 * Runs the push path end to end. The app's own Koin is started, alice subscribes to her topic and
 * bob's, bob sends a push, and idling Robolectric's main looper delivers it, which either posts a
 * notification or starts BackgroundActionService. The helpers switch the signed-in user around
 * each send, start the background service from an intent and poll until it stops itself, and read
 * the alice–bob chat back through ChatRepository. Tests check channels, texts and buttons, that
 * Cheers and the inline reply write to the chat and clear the notification, that a push after
 * refreshSession posts nothing, and the plain fallback for an unknown push type.
 */
package app.sybelio.android.model.cloud_messaging

import app.auth2.AuthService
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import app.chat.ChatRepository
import app.friend.repository.FriendRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.di.AppModules
import app.sybelio.android.feature.push_notification.PushNotificationActivity
import app.sybelio.android.remote.DataLayerTest
import app.sybelio.android.repository.profile.UserRepository
import app.util.PushPayloadFactory
import com.google.firebase.firestore.GeoPoint
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pushes sent through the Functions stand-in reach CloudMessagingService; notification buttons run in BackgroundActionService. */
@RunWith(RobolectricTestRunner::class)
class CloudMessagingServiceTest : DataLayerTest() {
    /**
     * These are getters, so each resolves against the Koin context started in services() and not
     * the smaller one DataLayerTest started before it.
     */
    private val koin get() = KoinContextHandler.get()
    private val notifications get() = koin.get<NotificationRepository>()
    /**
     * The shadow manager gives access to posted notifications by id; the tests read id 10.
     */
    private val manager get() = shadowOf(context.getSystemService(NotificationManager::class.java))

    @Before
    fun services() {
        // the app's own Koin, as App starts it (DataLayerTest put a smaller one in its place)
        stopKoin()
        AppModules.init(context as Application)
        user("a", "alice")
        // bob's pushMessage value reappears as the text of the check-in notification in the first
        // test.
        user("b", "bob", "currentLocation" to GeoPoint(52.52, 13.40), "currentDrinkId" to 1L, "pushMessage" to "bob has a beer")
        // alice on this device: her own topic and her friend bob's
        await { signIn("a"); notifications.subscribeOnSelf(); notifications.subscribeToTopics(listOf("bob")) }
    }

    /**
     * Leaves both topics that services() joined, self_alice and bob, after each test.
     */
    @After
    fun topics() = await { notifications.unsubscribeFromTopics(listOf("self_alice", "bob")) }

    /** bob, signed in on this device for a moment, sends; the push reaches alice once the main looper runs. */
    private fun fromBob(send: suspend () -> Unit) {
        // Signing back in as alice inside the same await means every assertion after fromBob runs
        // as the recipient.
        await { signIn("b"); send(); signIn("a") }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * startCommand passes flags 0 and start id 1; the returned service is then polled through its
     * shadow.
     */
    private fun start(intent: Intent) = Robolectric.buildService(BackgroundActionService::class.java, intent).create().startCommand(0, 1).get()

    /**
     * Polls done() inside await, so the main looper keeps running between checks; the 5000 ms
     * timeout makes an unmet condition fail the test instead of hanging it.
     */
    private fun waitFor(done: () -> Boolean) = await { withTimeout(5000) { while (!done()) yield() } }

    /**
     * Reads the actions back from the built notification by index, in the order they were added.
     */
    private fun actions(notification: Notification) = (0 until NotificationCompat.getActionCount(notification)).map { NotificationCompat.getAction(notification, it)!! }

    private fun chat(): List<String> {
        val chats = koin.get<ChatRepository>()
        var messages = emptyList<String>()
        // The var is needed because await returns nothing; a missing chat gives a null id, which
        // orEmpty turns into an empty list, and up to 10 messages are read from the start.
        await { messages = chats.fetchChatId("a", "b")?.let { id -> chats.getMessages(id, 10, null).map { it.content } }.orEmpty() }
        return messages
    }

    private fun checkInNotification(): Notification {
        fromBob { notifications.sendCheckInPush() }
        // A check-in push posts nothing by itself; it starts a service, whose captured intent is
        // checked for its action and then started by hand.
        val intent = shadowOf(context as Application).nextStartedService
        assertEquals("action.location_notification", intent.action)
        val service = start(intent)
        waitFor { shadowOf(service).isStoppedBySelf }
        // The service must have run in the foreground under the id the test expects before its
        // actionable notification is read back under id 10.
        assertEquals(80802, shadowOf(service).lastForegroundNotificationId)
        return manager.getNotification(10)
    }

    @Test
    fun checkInPushShowsCheersStayAndReplyButtons() {
        val notification = checkInNotification()
        assertEquals("checkin_channel", notification.channelId)
        assertEquals("bob", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("bob has a beer", notification.extras.getString(Notification.EXTRA_TEXT))
        val actions = actions(notification)
        assertEquals(listOf("Cheers", "Stay there!", "Reply"), actions.map { it.title.toString() })
        // Cheers and Stay there! are identified by their intent actions, while Reply targets
        // PushNotificationActivity by component.
        assertEquals(listOf("action.cheers", "action.stay_seated"), actions.take(2).map { shadowOf(it.actionIntent).savedIntent.action })
        assertEquals(PushNotificationActivity::class.java.name, shadowOf(actions[2].actionIntent).savedIntent.component!!.className)
    }

    @Test
    fun cheersFromACheckInNotificationWritesToTheChatAndStops() {
        val cheers = actions(checkInNotification())[0]
        // Starts the Cheers intent as a tap would; once the service stops itself, notification 10
        // is gone and the chat holds one message.
        val service = start(shadowOf(cheers.actionIntent).savedIntent)
        waitFor { shadowOf(service).isStoppedBySelf }
        assertNull(manager.getNotification(10))
        assertEquals(listOf("Cheers!"), chat())
    }

    @Test
    fun messagePushShowsAReplyButtonWhoseInlineReplyLandsInTheChat() {
        // Inside fromBob the current user is bob, so the payload goes to alice from bob.
        fromBob { notifications.sendDataPush(PushPayloadFactory.buildPushPayload(koin.get<FriendRepository>().getUser("alice"), koin.get<UserRepository>().getCurrentUser(), "bob", "cheers!")) }
        val notification = manager.getNotification(10)
        assertEquals("main_channel", notification.channelId)
        assertEquals("cheers!", notification.extras.getString(Notification.EXTRA_TEXT))
        val reply = actions(notification).single()
        assertEquals("Send", reply.title)
        val intent = shadowOf(reply.actionIntent).savedIntent
        // addResultsToIntent attaches the typed text under the reply key, as the system does for
        // an inline reply; the chat check below shows the service picks it up.
        RemoteInput.addResultsToIntent(reply.remoteInputs, intent, Bundle().apply { putCharSequence("reply", "on my way") })
        start(intent)
        // This path waits for the notification to disappear instead of isStoppedBySelf.
        waitFor { manager.getNotification(10) == null }
        assertEquals(listOf("on my way"), chat())
    }

    @Test
    fun loggingOutLeavesTheUsersOwnTopic() {
        // After refreshSession, a push sent to alice posts nothing under id 10.
        await { koin.get<AuthService>().refreshSession() }
        fromBob { notifications.sendDataPush(PushPayloadFactory.buildPushPayload(koin.get<FriendRepository>().getUser("alice"), koin.get<UserRepository>().getCurrentUser(), "bob", "cheers!")) }
        assertNull(manager.getNotification(10))
    }

    @Test
    fun unknownPushTypeShowsAPlainNotificationThatOpensTheApp() {
        // A payload whose type is not handled still posts under id 10, with a default title, no
        // actions and a content intent into PushNotificationActivity.
        fromBob { notifications.sendDataPush(mapOf("topic" to "bob", "type" to "party")) }
        val notification = manager.getNotification(10)
        assertEquals("Dopamine", notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(actions(notification).isEmpty())
        assertEquals(PushNotificationActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
