/*
 * Builds a one-line status such as "<activity text>, <relative date>" from the user's activity
 * type and location timestamp, taking localized labels from AppSettings. When either part is
 * missing, it falls back to the display name followed by the "not_drinking" label.
 */
package app.util

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.User

import app.remoteconfig.impl.AppSettings

import app.ui.util.relativeTime

import app.util.common.formatWithLocale

import java.util.Locale

object UserStatusText {
    fun buildUserStatusLine(
        user: User,
        remoteConfig: AppSettings,
    ): String {
        val activityType = user.activityType
        val statusText =
            if (activityType != null) {
                // The language comes from the device locale, not from the remote settings.
                val lang = Locale.getDefault().language
                buildActivityText(user, lang, activityType)
            } else {
                null
            }
        val dateText =
            user.currentLocationTimestamp?.let { date ->
                date.relativeTime(
                    momentAgoLabel = remoteConfig.formatWithLocale("a_moment_ago"),
                    todayLabel = remoteConfig.formatWithLocale("date_today"),
                    yesterdayLabel = remoteConfig.formatWithLocale("date_yesterday"),
                )
            }

        // Both parts are required, so a user with an activity but no location timestamp still gets
        // the fallback line.
        return if (statusText != null && dateText != null) {
            statusText + ", " + dateText
        } else {
            "${user.displayName} ${
                remoteConfig.formatWithLocale("not_drinking")
            }"
        }
    }

    fun buildActivityText(
        user: User?,
        lang: String,
        activityType: ActivityType,
    ): String {
        // A custom name stored for this activity id wins, giving "name custom" or "name verb
        // custom" depending on customActivityOmitsVerb. Otherwise "[name]" in the localized push
        // text is replaced by the display name, or by an empty string when user is null.
        return user?.customActivityNames?.get(activityType.id)
            ?.let {
                if (activityType.customActivityOmitsVerb) {
                    "${user.displayName} $it"
                } else {
                    "${user.displayName} ${activityType.verb.getLocalizedText(
                        lang
                    )} $it"
                }
            }
            ?: activityType.pushText.getLocalizedText(lang).replace("[name]", user?.displayName ?: "")
    }
}
