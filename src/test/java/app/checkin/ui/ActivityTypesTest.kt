/*
 * Checks renaming an activity type on the check-in screen. Tapping the active type's label opens a
 * dialog whose confirm button stays off until there is input. Confirming both relabels the type
 * and writes the name into alice's user document under the type's id.
 */
package app.checkin.ui

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dopamine.android.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The check-in screen's activity types view. */
@RunWith(RobolectricTestRunner::class)
class ActivityTypesTest {
    /**
     * Stopping Koin after each test keeps one test's setup out of the next.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Shows the screen in a ScreenHost and waits until an active activity type exists, since that
     * is the type the test renames.
     */
    private fun open(): CheckInFragment {
        val fragment = Robolectric.buildActivity(ScreenHost::class.java).setup().get().show(CheckInFragment())
        waitFor("the activity types") { fragment.binding.activityTypesView.findActiveActivityTypeItem() != null }
        // Robolectric runs the list's relayouts (its items' margins set on every layout) back to back without end.
        fragment.requireView().findViewById<RecyclerView>(R.id.rvMenuActivityTypes).suppressLayout(true)
        return fragment
    }

    @Test
    fun renamingAnActivityStoresTheNameAndShowsIt() {
        signInAlice()
        val fragment = open()
        val id = fragment.binding.activityTypesView.findActiveActivityTypeItem()!!.activityType.id
        val label = fragment.requireView().findViewById<TextView>(R.id.tvMenuActivityType)
        label.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(dialog.findViewById<TextView>(R.id.tvPositiveButton).isEnabled)
        dialog.findViewById<EditText>(R.id.etInput).setText("Radler")
        dialog.findViewById<TextView>(R.id.tvPositiveButton).performClick()
        waitFor("the new name shown") { label.text.toString() == "Radler" }
        // The stored map is keyed by the type's id as a string, so id 1 would sit under "1".
        assertEquals(mapOf(id.toString() to "Radler"), userDoc("a").get("customActivityNames"))
    }
}
