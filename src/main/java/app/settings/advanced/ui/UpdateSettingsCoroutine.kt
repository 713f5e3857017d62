/*
 * Builds the three advanced settings rows from a user and publishes them through settingsItems,
 * which the fragment shows in its list: two toggles and a delete-account action, all titled with
 * localized strings.
 */
package app.settings.advanced.ui

import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsViewModel
import app.util.common.formatWithLocale

fun UpdateSettingsCoroutine(viewModel: AdvancedSettingsViewModel, user: User) {
    viewModel.settingsItems.value = listOf(
        SettingStatefulItem.SuggestedFriend(
            title = viewModel.appSettings.formatWithLocale("suggestable_permission_title"),
            isEnabled = user.settings?.appearOnSuggestedFriends ?: true
        ),
        SettingStatefulItem.UserSearch(
            title = viewModel.appSettings.formatWithLocale("searchable_permission_title"),
            isEnabled = user.settings?.appearOnUserSearch ?: true
        ),
        SettingStatelessItem.DeleteAccount(
            title = viewModel.appSettings.formatWithLocale("delete_account_cta"),
        ),
    )
}
