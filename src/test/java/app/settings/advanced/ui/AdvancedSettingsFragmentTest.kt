/*
 * Tests the advanced settings list as alice. Each switch row's toggle is written to her stored
 * settings, and deleting the account through the host's confirmation leaves no signed-in user.
 * Rows are found by their AppSettings text, so the keys used here must produce the labels shown.
 */
package app.settings.advanced.ui

import app.sybelio.android.signIn
import app.dopamine.android.R
import app.remoteconfig.impl.AppSettings
import app.sybelio.android.binding.FragmentAdvancedSettingsBinding
import app.sybelio.android.entity.Settings
import app.sybelio.android.remote.DatabaseManagerImpl
import app.sybelio.android.ui.base.fragment.ScreenTest
import app.util.common.formatWithLocale
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdvancedSettingsFragmentTest : ScreenTest() {
    /**
     * Gives the AppSettings text for key, which is used to find rows by their label.
     */
    private fun text(key: String) = KoinContextHandler.get().get<AppSettings>().formatWithLocale(key)

    /**
     * Fetches alice's stored settings again on every call, so waitFor polls the database value.
     */
    private fun settings() = runBlocking { DatabaseManagerImpl().fetchUser("a").settings }

    @Test
    fun theTogglesAreStoredAndDeleteRemovesTheAccount() {
        user("a", "alice"); signIn("a")
        val host = host()
        val list = (host.show(AdvancedSettingsFragment()).binding as FragmentAdvancedSettingsBinding).rvSettings
        waitFor { texts(list, R.id.tvMenuName).isNotEmpty() }

        row(list, R.id.smSetting, text("suggestable_permission_title")).performClick()
        // Turning off the suggestable switch stores false in the first field while the second
        // stays null. The searchable switch then sets the second one to false as well.
        waitFor { settings() == Settings(false, null) }
        row(list, R.id.smSetting, text("searchable_permission_title")).performClick()
        waitFor { settings() == Settings(false, false) }

        row(list, R.id.tvMenuName, text("delete_account_cta")).performClick()
        waitFor { host.onConfirm != null }
        // Runs the confirmation action that the host captured.
        host.onConfirm!!()
        waitFor { host.main.accountDeleted.value != null }
        // The account's deletion also leaves FirebaseAuth without a current user.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
