/*
 * Base for Robolectric tests that show one screen in a bare activity. A test calls host() for a
 * Host and show() to add its fragment. It seeds user documents with user(), drives the main looper
 * with waitFor() until its condition holds, and reads the list with texts() or row(). users() and
 * onWifi() run before each test, and Koin is stopped after it, so no Koin context carries over.
 * Host answers DialogPresenter itself, so no dialog is drawn: a confirm dialog leaves its positive
 * action in onConfirm, for the test to call as the button press.
 */
package app.sybelio.android.ui.base.fragment

import app.sybelio.android.onWifi
import app.sybelio.android.users
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.feature.main.MainViewModel
import app.ui.dialog.DialogPresenter
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A screen hosted in a plain activity, with Koin as App starts it, on the Auth/Firestore/Functions stand-ins. */
abstract class ScreenTest {
    class Host : AppCompatActivity(), DialogPresenter {
        var onConfirm: (() -> Unit)? = null
        override fun showTextInputDialog(title: String, content: String, hint: String, positiveBtnText: String?, negativeBtnText: String?,
            singleLine: Boolean, onPositive: ((String) -> Unit)?, onNegative: (() -> Unit)?) = Unit
        override fun showConfirmDialog(title: String, content: String, neutralBtnText: String?, positiveBtnText: String?, negativeBtnText: String?,
            onNeutral: (() -> Unit)?, onPositive: (() -> Unit)?, onNegative: (() -> Unit)?) { onConfirm = onPositive }
    }

    @Before
    fun clear() {
        users()
        onWifi()
    }

    @After
    fun tearDown() = stopKoin()

    protected fun user(uid: String, name: String, vararg fields: Pair<String, Any?>) {
        // Map plus lets fields win on equal keys, so user("u", "al", "displayName" to "Al") stores
        // userNameId "al" and displayName "Al".
        Firebase.firestore.collection("users").document(uid).set(mapOf("userNameId" to name, "displayName" to name) + fields)
    }

    /** Created, started and shown but not resumed. */
    protected fun host(): Host = Robolectric.buildActivity(Host::class.java).create().start().visible().get()

    /**
     * Taken through Koin from this activity's own ViewModel store, so repeated calls on one host
     * give the same MainViewModel.
     */
    protected val Host.main get() = getViewModel<MainViewModel>()

    protected fun <F : Fragment> Host.show(fragment: F): F {
        // commitNow runs the transaction at once, so the fragment has reached the host's state and
        // its view exists when this returns.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Runs the main looper (and the stand-ins' listeners) until [done] holds, for up to 10 s. */
    protected fun waitFor(state: () -> Any? = { null }, done: () -> Boolean) {
        // The deadline is wall time, while each round's idleFor moves the looper clock 20 ms, so
        // delayed posts fall due sooner than real time passes.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // state is evaluated only here, to tell what was seen when the 10 s ran out.
            check(System.currentTimeMillis() < end) { "timed out: ${state()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /** The texts of the views with id [id] in the rows [list] shows, in the adapter's order. */
    protected fun texts(list: RecyclerView, id: Int): List<String> = (0 until list.childCount).map { list.getChildAt(it) }
        .sortedBy { list.getChildAdapterPosition(it) }.mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }

    /**
     * Searches only the rows laid out now; first() throws NoSuchElementException when none of them
     * shows text under id.
     */
    protected fun row(list: RecyclerView, id: Int, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(id)?.text?.toString() == text }
}
