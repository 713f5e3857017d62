/*
 * Checks which push topics the main screen subscribes this device to: alice's own topic from the
 * start, and one topic for each friend in her user document's friends list, following every edit
 * to that list. reaches sends a party push to a topic and reports whether notification 10
 * appeared. friends rewrites only the friends field. Every check goes through waitUntil, because
 * subscriptions change asynchronously after the document does.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.endActivities
import app.sybelio.android.startMain
import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.waitUntil
import android.app.NotificationManager
import android.os.Looper
import app.repository.notification.NotificationRepository
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** From MainActivity's start: the user's own topic is joined, and each friend's as friends come and go. */
@RunWith(RobolectricTestRunner::class)
class PushTopicsTest {
    private val koin get() = KoinContextHandler.get()
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        users("a" to "alice", "b" to "bob", "c" to "carol", fields = mapOf("avatarUploadSkipped" to true))
    }

    @After
    fun tearDown() = runBlocking {
        koin.get<NotificationRepository>().unsubscribeFromTopics(listOf("self_alice", "bob", "carol"))
        endActivities()
        stopKoin()
    }

    /** Whether a push sent through the Functions stand-in to [topic] shows a notification on this device. */
    private fun reaches(topic: String): Boolean {
        // Clears earlier notifications, so a notification 10 left over from a previous send does
        // not count as reaching this topic.
        manager.cancelAll()
        runBlocking { koin.get<NotificationRepository>().sendDataPush(mapOf("topic" to topic, "type" to "party")) }
        // Lets the work posted for the push run before the manager is inspected.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(manager).getNotification(10) != null
    }

    private fun friends(vararg names: String) =
        Firebase.firestore.collection("users").document("a").set(mapOf("friends" to names.toList()), SetOptions.merge())

    @Test
    fun theOwnTopicIsJoinedAndEachFriendsTopicAsFriendsComeAndGo() {
        signIn("a")
        startMain()
        waitUntil { reaches("self_alice") }
        // Before any friend is added, bob's topic is not joined.
        waitUntil { !reaches("bob") }
        friends("bob")
        waitUntil { reaches("bob") }
        // One friend swapped for another leaves the list as long as it was.
        friends("carol")
        waitUntil { reaches("carol") && !reaches("bob") }
        friends()
        // Emptying the list leaves both friend topics.
        waitUntil { !reaches("bob") && !reaches("carol") }
    }
}
