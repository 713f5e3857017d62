/*
 * Builds the settings screen's item list on the IO dispatcher and publishes it through
 * `settingsList`. The list always holds a change-name entry, then one entry per configured setting
 * form, then logout and advanced settings, in that order. Report-bug form links get user, device
 * and app details substituted into their URL tokens.
 */
package app.settings.ui

import android.os.Build
import app.sybelio.android.entity.SettingFormType
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.feature.main.settings.SettingsViewModel
import app.util.common.formatWithLocale
import app.util.common.replaceTokens
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SettingsViewModel.loadSettings() {
    // The repository and settings reads run off the main thread; `withContext` returns the
    // finished list, and the assignment happens back in the caller's context.
    settingsList.value = withContext(Dispatchers.IO) {
        val user = userRepository.getCurrentUser()
        val settings = appSettings
        // Insertion order here is the display order.
        val items = buildList<SettingStatelessItem> {
            add(
                SettingStatelessItem.ChangeName(
                    title = settings.formatWithLocale("change_name")
                )
            )
            // `orEmpty` means missing forms just add no entries, and the three fixed items remain.
            addAll(
                settings.getSettingForms().orEmpty().map { form ->
                    SettingStatelessItem.SettingForm(
                        title = form.buttonText.getLocalizedText(Locale.getDefault().language),
                        link = when (form.type) {
                            // Only report-bug forms get token substitution. Every other form type
                            // opens its URL unchanged.
                            SettingFormType.ReportBug -> form.url.replaceTokens(
                                "[userid]" to user.id,
                                "[name]" to user.displayName.urlEncode(),
                                "[os]" to Build.VERSION.SDK_INT.let { sdkInt ->
                                    // Name of the VERSION_CODES constant matching the running SDK level
                                    val versionName = Build.VERSION_CODES::class.java
                                        .fields
                                        .firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == sdkInt }
                                        ?.name ?: "Unknown"
                                    "Android SDK=$sdkInt, Version=$versionName"
                                }.urlEncode(),
                                "[version]" to "1.0.4(14)".urlEncode(),
                                "[searchid]" to user.searchUserNameId.urlEncode(),
                            )
                            else -> form.url
                        }
                    )
                }
            )
            add(
                SettingStatelessItem.Logout(
                    title = settings.formatWithLocale("logout")
                )
            )
            add(
                SettingStatelessItem.AdvancedSettings(
                    title = settings.formatWithLocale("advanced_settings")
                )
            )
        }
        items
    }
}

/**
 * Form-style encoding, so a value such as "a b&c" becomes "a+b%26c" and cannot break the query
 * string it is placed in.
 */
private fun String.urlEncode(): String = URLEncoder.encode(this, "UTF-8")
