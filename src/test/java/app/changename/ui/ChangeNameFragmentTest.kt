/*
 * Checks the change-name screen against the user store. The name field shows the current name as
 * its hint, and the next button follows whether any text is entered. Only a click on that button
 * writes the new display name.
 */
package app.changename.ui

import app.sybelio.android.signIn
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.remote.DatabaseManagerImpl
import app.sybelio.android.ui.base.fragment.ScreenTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeNameFragmentTest : ScreenTest() {
    /**
     * Reads user a's display name afresh from the database on each call, so a wait on it sees the
     * write once it lands.
     */
    private fun storedName() = runBlocking { DatabaseManagerImpl().fetchUser("a").displayName }

    @Test
    fun aNewNameIsStoredAndAnEmptyOneIsRefused() {
        user("a", "alice"); signIn("a")
        val host = host()
        val screen = host.show(ChangeNameFragment())
        host.main.page.value = Page.ChangeName
        waitFor { screen.binding.etInputName.hint == "alice" }
        assertFalse(screen.binding.tvNext.isEnabled)

        screen.binding.etInputName.setText("Alice A")
        assertTrue(screen.binding.tvNext.isEnabled)
        screen.binding.etInputName.setText("")
        assertFalse(screen.binding.tvNext.isEnabled)
        // Typing alone has stored nothing, so the old name is still there.
        assertEquals("alice", storedName())

        screen.binding.etInputName.setText("Alice A")
        screen.binding.tvNext.performClick()
        waitFor { storedName() == "Alice A" }
    }
}
