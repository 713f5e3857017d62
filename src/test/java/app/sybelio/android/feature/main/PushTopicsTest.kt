package app.sybelio.android.feature.main

import android.app.NotificationManager
import android.os.Looper
import app.auth.AuthManager
import app.network.cloud.NetworkManagerImpl
import app.repository.notification.NotificationRepository
import com.google.firebase.auth.FirebaseAuth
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 17 from MainActivity's start: the user's own topic is joined, and each friend's as friends come and go. */
@RunWith(RobolectricTestRunner::class)
class PushTopicsTest {
    private val koin get() = KoinContextHandler.get()
    private val manager get() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        Firebase.firestore.clearPersistence()
        FirebaseAuth.getInstance().signOut()
        for ((uid, name) in listOf("a" to "alice", "b" to "bob"))
            Firebase.firestore.collection("users").document(uid).set(mapOf("userNameId" to name, "displayName" to name, "avatarUploadSkipped" to true))
    }

    @After
    fun tearDown() = runBlocking {
        koin.get<NotificationRepository>().unsubscribeFromTopics(listOf("self_alice", "bob"))
        stopKoin()
    }

    /** Whether a push sent through the Functions stand-in to [topic] shows a notification on this device. */
    private fun reaches(topic: String): Boolean {
        manager.cancelAll()
        runBlocking { koin.get<NotificationRepository>().sendDataPush(mapOf("topic" to topic, "type" to "party")) }
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(manager).getNotification(10) != null
    }

    private fun waitUntil(done: () -> Boolean) {
        repeat(500) { if (done()) return; Thread.sleep(10) }
        throw AssertionError("never happened")
    }

    private fun friends(vararg names: String) =
        Firebase.firestore.collection("users").document("a").set(mapOf("friends" to names.toList()), SetOptions.merge())

    @Test
    fun theOwnTopicIsJoinedAndEachFriendsTopicAsFriendsComeAndGo() {
        runBlocking { koin.get<AuthManager>().signInWithCustomToken2(NetworkManagerImpl().fetchCustomFirebaseToken("a")) }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { reaches("self_alice") }
        waitUntil { !reaches("bob") }
        friends("bob")
        waitUntil { reaches("bob") }
        friends()
        waitUntil { !reaches("bob") }
    }
}
