/*
 * Tests the settings menu as alice, with an invite link stored. It checks the rows' order, opening
 * the Change name and Advanced settings pages, opening a form's URL in another activity, and
 * logging out, which signs out and clears the invite link. The expected labels come from
 * AppSettings, including the setting forms' English button texts, so the order check follows that
 * config.
 */
package app.settings.ui

import app.sybelio.android.signIn
import app.dopamine.android.R
import app.preferences.PreferencesStore
import app.remoteconfig.impl.AppSettings
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.ui.base.fragment.ScreenTest
import app.util.common.formatWithLocale
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest : ScreenTest() {

    @Test
    fun theMenuOpensChangeNameAndLogsOut() {
        val koin = KoinContextHandler.get()
        val text = { key: String -> koin.get<AppSettings>().formatWithLocale(key) }
        user("a", "alice"); signIn("a")
        koin.get<PreferencesStore>().setInviteLink(InviteLink("bob", "Bob"))
        val host = host()
        val list = host.show(SettingsFragment()).binding.rvSettings
        waitFor { texts(list, R.id.tvMenuName).isNotEmpty() }
        // Maps each form's English button text to its URL. If two forms share a title, associate
        // keeps the last URL.
        val forms = koin.get<AppSettings>().getSettingForms()!!.associate { it.buttonText.getLocalizedText("en") to it.url }
        // Expected order: change name, the forms in config order, logout, then advanced settings.
        assertEquals(listOf(text("change_name")) + forms.keys + listOf(text("logout"), text("advanced_settings")), texts(list, R.id.tvMenuName))

        row(list, R.id.tvMenuName, text("change_name")).performClick()
        waitFor { host.main.page.value == Page.ChangeName }

        // Uses the last form whose URL has no '[' in it. That URL must reach the started activity
        // unchanged.
        val (title, url) = forms.entries.last { '[' !in it.value }
        row(list, R.id.tvMenuName, title).performClick()
        // peekNextStartedActivity leaves the intent in place, so nextStartedActivity below still
        // gets it.
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(url, shadowOf(host).nextStartedActivity.dataString)
        row(list, R.id.tvMenuName, text("advanced_settings")).performClick()
        waitFor { host.main.page.value == Page.AdvancedSettings }

        row(list, R.id.tvMenuName, text("logout")).performClick()
        waitFor { host.main.logoutResult.value != null }
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Logging out also clears the invite link that was set before the screen opened.
        assertNull(koin.get<PreferencesStore>().getInviteLink())
    }
}
