/*
 * Shared helpers for the Robolectric tests: writing users and signing in, switching the network
 * state, detecting the no-connection dialog, polling the main looper, tracking and ending
 * MainActivity instances, and reading private fields of FileProvider, MapFragment and GoogleMap by
 * reflection. waitFor is the loop the other waits build on: it idles the main looper so posted
 * callbacks run, then checks its value. Device starts the image host once for the whole run,
 * before any test.
 */
package app.sybelio.android

import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.GoogleMap
import app.main.actions.MapFragment
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.core.content.FileProvider
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.remoteconfig.impl.AppSettings
import app.util.common.formatWithLocale
import org.koin.core.context.KoinContextHandler
import org.robolectric.shadows.ShadowDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthManagerImpl
import cdn.ImageHost
import app.network.cloud.NetworkManagerImpl
import app.sybelio.android.feature.main.MainActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Empties the Firestore and Auth stand-ins, then writes each uid with its userNameId, also its display name, and [fields]. */
fun users(vararg users: Pair<String, String>, fields: Map<String, Any?> = emptyMap()) {
    // Clears and signs out before writing, so each call starts over. Each name is both userNameId
    // and displayName, and fields wins on shared keys: a "displayName" to "Bob" in fields replaces
    // "bob".
    Firebase.firestore.clearPersistence()
    FirebaseAuth.getInstance().signOut()
    for ((uid, name) in users) Firebase.firestore.collection("users").document(uid).set(mapOf("userNameId" to name, "displayName" to name) + fields)
}

/** Signs [uid] in with the custom token that the Functions stand-in issues for it. */
fun signIn(uid: String) = runBlocking { AuthManagerImpl().signInWithCustomToken(NetworkManagerImpl().fetchCustomFirebaseToken(uid)) }

/** Puts the device on Wi-Fi for the code's connection checks. */
fun onWifi() {
    // Gives the currently active network a Wi-Fi transport.
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
        ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
}

/** Takes the device off every network, so the code's connection checks fail. */
fun offline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // The new capabilities have no transport at all.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
}

/** Whether the dialog that view models show for a missing connection (its "no_connection_title") is on the screen. */
fun noConnectionShown(): Boolean {
    // Matches on the title text and checks every dialog shown so far, not only the latest one.
    val title = KoinContextHandler.get().get<AppSettings>().formatWithLocale("no_connection_title")
    return ShadowDialog.getShownDialogs().any { (it as? AlertDialog)?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == title }
}

/** Runs the main looper until [value] gives something, for up to 30 s; a timeout names what [shown] gives then. */
fun <T> waitFor(shown: () -> Any? = { "no value" }, value: () -> T?): T {
    // 3000 rounds with a 10 ms sleep each make at least 30 s, plus the time spent idling. A null
    // from value keeps the wait going, so null can never be a result.
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(10)
    }
    // On timeout the AssertionError carries whatever shown returns at that moment.
    throw AssertionError(shown())
}

/** Runs the main looper until [done] holds, for up to 30 s. */
fun waitUntil(shown: () -> Any? = { "no value" }, done: () -> Boolean) = waitFor(shown) { true.takeIf { done() } }

/**
 * Holds every MainActivity that startMain built until endActivities runs. The list is top-level,
 * so it outlives a single test unless it is cleared.
 */
private val started = mutableListOf<ActivityController<MainActivity>>()

/** MainActivity set up as the launcher hands on to it; [endActivities] ends it after the test. */
fun startMain(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }

/** Ends the activities [startMain] started, so that their view models' refresh timers stop with the test. */
fun endActivities() {
    // Ends each activity with pause, stop and destroy, then empties the list so that a later call
    // does not end them again.
    started.forEach { it.pause().stop().destroy() }
    started.clear()
}

/** Makes FileProvider read its roots again: it keeps them per authority across tests, while each test gets its own files dir. */
fun forgetFileProviderRoots() = (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** The markers on [fragment]'s map stand-in (none before the map is ready). */
@Suppress("UNCHECKED_CAST")
fun markers(fragment: MapFragment): List<Marker> {
    // Returns an empty list while MapFragment's private map field is null. Both fields are looked
    // up by name: map here and markers on GoogleMap.
    val map = MapFragment::class.java.getDeclaredField("map").apply { isAccessible = true }.get(fragment) ?: return emptyList()
    // toList copies the markers, so later changes on the map do not alter the returned list.
    return (GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<Marker>).toList()
}

/** The row of this list that [match] finds, scrolling down as a person would until it shows. */
fun RecyclerView.rowWhere(match: (View) -> Boolean): View = waitFor { children.firstOrNull(match) ?: null.also { scrollBy(0, height / 2) } }

/** Surefire's run listener (pom.xml): the device reaches the image host's stand-in (stubs/cdn) from the first test on, as it does the hosts file. */
class Device : RunListener() {
    /**
     * Runs once when the test run starts, before the first test.
     */
    override fun testRunStarted(description: Description?) = ImageHost.start()
}
