/*
 * Declares the read surface for app-wide settings: menu, invite, activity, photo, country and
 * reply data, localized strings, legal URLs and numeric limits. Suspending calls load countries
 * and fetch the remote config.
 */
package app.remoteconfig.impl

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.MenuItem
import app.sybelio.android.entity.NonCheckedinReply
import app.sybelio.android.entity.PhotoSettings
import app.sybelio.android.entity.SettingForm
import app.sybelio.android.entity.ShareableMoment
import app.sybelio.android.entity.User

interface AppSettings {
    fun getMenuItems(): List<MenuItem>
    /**
     * Snapchat invite settings depend on the moment being shared and the target user, while the
     * non-Snapchat variant takes no arguments.
     */
    fun getSnapchatInviteSettings(sharingInfo: ShareableMoment, forUser : User): ForceInviteSettings.Snapchat
    fun getNonSnapchatInviteSettings(): ForceInviteSettings.NonSnapchat
    fun getVersionCode(): Long
    fun isForceInviteEnabled(): Boolean
    fun getActivityTypes(): List<ActivityType>
    fun isPremiumUser(): Boolean
    fun isSnapchatEnabled(): Boolean
    fun isPhotoUploadAllowed(): Boolean
    fun getPhotoSettings() : PhotoSettings
    suspend fun loadCountries(): List<Country>
    fun getNonCheckedinReplies(): List<NonCheckedinReply>
    /**
     * Settings forms and both legal URLs are nullable, so callers must handle their absence.
     */
    fun getSettingForms(): List<SettingForm>?
    fun getLanguageCode(): String
    val posterUrl: String
    /**
     * When defaultValue is omitted it is the alias itself; placeholders are name-to-value pairs
     * whose values may be null.
     */
    fun translate(alias: String, defaultValue: String = alias, vararg placeholders: Pair<String, Any?>): String
    fun getTermsUrl(): String?
    fun getPrivacyUrl(): String?
    suspend fun fetchRemoteConfig()
    val minFriendCount: Long
    fun getPhotoLifetimeSeconds(): Long
    val suggestionLimit: Long
    fun checkInWindowMinutes(): Long
    fun forceInviteIntervalDays(): Long
}
