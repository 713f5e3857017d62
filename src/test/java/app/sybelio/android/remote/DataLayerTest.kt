/*
 * Base for the data-layer tests. It builds the auth, network and database managers for each test
 * instance, then before each test clears Firestore, signs out and starts a small Koin graph. That
 * graph has an AnalyticsLogger that records into events, plus preferences and remote config.
 * Subclasses seed users with user(), sign in with signIn() and run their suspend steps through
 * await().
 */
package app.sybelio.android.remote

import android.content.Context
import android.os.Looper
import app.analytics.AnalyticsLogger
import app.auth.AuthManagerImpl
import app.network.cloud.NetworkManagerImpl
import app.preferences.PreferencesStore
import app.preferences.SharedPreferencesStore
import app.remoteconfig.impl.AppSettings
import app.remoteconfig.impl.RemoteConfigImpl
import app.sybelio.android.entity.AnalyticsEvent
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Before
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The data layer as the app joins it, on the in-memory Firestore, Auth and Functions; Koin holds only what the classes inject. */
abstract class DataLayerTest {
    protected val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Every event logged through the Koin AnalyticsLogger lands here, so tests can check which
     * events a call emitted.
     */
    protected val events = mutableListOf<AnalyticsEvent>()
    protected val auth = AuthManagerImpl()
    protected val network = NetworkManagerImpl()
    protected val db = DatabaseManagerImpl()

    @Before
    fun startUp() {
        // Clearing persistence and signing out first keeps documents and the session from leaking
        // between tests.
        Firebase.firestore.clearPersistence()
        runBlocking { auth.signOut() }
        // startKoin fails while a context is already running, so any earlier one is stopped first.
        stopKoin()
        startKoin {
            modules(module {
                single<AnalyticsLogger> { object : AnalyticsLogger { override fun logEvent(event: AnalyticsEvent) { events += event } } }
                single<PreferencesStore> { SharedPreferencesStore(context) }
                single<AppSettings> { RemoteConfigImpl(context) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    protected fun user(uid: String, userNameId: String, vararg fields: Pair<String, Any?>) {
        // A key passed in fields replaces userNameId or displayName, because the right-hand map
        // wins in +.
        Firebase.firestore.collection("users").document(uid).set(mapOf("userNameId" to userNameId, "displayName" to userNameId) + fields)
    }

    protected suspend fun signIn(uid: String) = auth.signInWithCustomToken(network.fetchCustomFirebaseToken(uid))

    /** Runs [block] on the test thread, letting the main looper deliver the snapshot listeners meanwhile. */
    protected fun await(block: suspend CoroutineScope.() -> Unit) = runBlocking {
        // The block runs as a child of runBlocking on the same thread, so while it is suspended
        // the loop idles the main looper and yields back to it; await() rethrows any failure of
        // the block.
        val result = async { block() }
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            yield()
        }
        result.await()
    }
}
