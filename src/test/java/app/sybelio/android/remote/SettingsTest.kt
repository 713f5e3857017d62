/*
 * Covers stored settings at three levels. SharedPreferencesStore is checked across two instances
 * on the same context. The profile and settings repositories write to and read from the user
 * document. RemoteConfigImpl reads values set through FirebaseRemoteConfig.setServerValue, and the
 * assertions show defaults wherever a key has no server value or a malformed one.
 */
package app.sybelio.android.remote

import app.preferences.SharedPreferencesStore
import app.qrcode.QrCodeGeneratorImpl
import app.remoteconfig.impl.RemoteConfigImpl
import app.repository.settings.SettingsRepositoryImpl
import app.sybelio.android.entity.AuthType
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.PhotoSettings
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.RateAppAnswer
import app.sybelio.android.entity.Settings
import app.sybelio.android.model.bitmap.ImageManagerImpl
import app.sybelio.android.repository.profile.ProfileRepositoryImpl
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest : DataLayerTest() {

    @Test
    fun preferencesAreKeptAcrossInstancesUntilCleared() {
        val store = SharedPreferencesStore(context)
        store.setInviteLink(InviteLink("bob", "Bob"))
        store.setAuthType(AuthType.Email)
        store.recordAnswer(RateAppAnswer.Later)
        // A second instance on the same context reads what the first wrote, so the values live in
        // the shared preferences rather than in the object.
        val again = SharedPreferencesStore(context)
        assertEquals(listOf(InviteLink("bob", "Bob"), AuthType.Email, RateAppAnswer.Later), listOf(again.getInviteLink(), again.getAuthType(), again.getRateAppAnswer()))
        // Clearing through one instance shows in the other: the invite link reads null and the
        // rate answer falls back to Undefined.
        again.clear()
        assertNull(store.getInviteLink())
        assertEquals(RateAppAnswer.Undefined, store.getRateAppAnswer())
    }

    @Test
    fun profileSettingsPreferencesAndActivityNamesAreStored() = await {
        user("a", "alice"); signIn("a")
        val profile = ProfileRepositoryImpl(auth, network, db, QrCodeGeneratorImpl())
        val settings = SettingsRepositoryImpl(RemoteConfigImpl(context), ImageManagerImpl(context))
        profile.setPushEnabled(false)
        profile.setEmailEnabled(true)
        profile.checkIn(CheckInType.Public)
        profile.removeCheckIn(CheckInType.Private)
        profile.setAuthToken("Alice A")
        // Stores Pint under key "1", which getActivityTypes then reports as the name of activity 1
        // for this user.
        db.updateUser(db.fetchUser("a"), mapOf("1" to "Pint"))
        val me = db.fetchUser("a")
        // Push disabled and email enabled read back as Settings(false, true), and setAuthToken's
        // argument shows up as displayName.
        assertEquals(listOf<Any?>(Settings(false, true), "Alice A"), listOf(me.settings, me.displayName))
        // Reads back true after checkIn(Public), false after removeCheckIn(Private), and null in
        // the last field.
        assertEquals(Preferences(true, false, null), profile.getPreferences().first())
        // With the user, activity 1 is named Pint; with a null user it keeps its default name,
        // Coffee.
        assertEquals(listOf("Pint", "Coffee"), listOf(me, null).map { user -> settings.getActivityTypes(user).first { it.id == 1L }.name })
    }

    @Test
    fun remoteSettingsAreReadFromTheirOwnKeys() = await {
        FirebaseRemoteConfig.setServerValue("termsUrl", "https://terms.example")
        FirebaseRemoteConfig.setServerValue("settingForm", """[{"type":"privacy","buttonText":{"en":"Privacy"},"url":"https://p.example"}]""")
        // A malformed JSON value, so getPhotoSettings below returns the defaults.
        FirebaseRemoteConfig.setServerValue("photoSettings", "{broken")
        val config = RemoteConfigImpl(context)
        // Photo upload reads false before fetchRemoteConfig and true after it.
        assertFalse(config.isPhotoUploadAllowed())
        config.fetchRemoteConfig()
        assertTrue(config.isPhotoUploadAllowed())
        // No server value was set for the privacy or poster URL, so both read their defaults.
        assertEquals(listOf("https://terms.example", "https://example.com/privacy", "https://example.com/teaser.png"), listOf(config.getTermsUrl(), config.getPrivacyUrl(), config.posterUrl))
        assertEquals(listOf("https://p.example"), config.getSettingForms().map { it.url })
        // None of these keys has a server value; a photo lifetime of 86400 seconds is one day.
        assertEquals(listOf(86400L, 10800L, 20L), listOf(config.getPhotoLifetimeSeconds(), config.getVersionCode(), config.suggestionLimit))
        assertEquals(PhotoSettings(1080, 1040, 50), config.getPhotoSettings())
        // translate returns a key it has no text for unchanged.
        assertEquals("no_such_text", config.translate("no_such_text"))
    }
}
