/*
 * Builds Branch short links for sharing invites and parses the invite details those links carry.
 * createShareLink composes a title and description either from ForceInviteSettings or from
 * localized AppSettings templates. It packs them with the user's identity into a
 * BranchUniversalObject and LinkProperties, then suspends until BranchLinkCallback resumes with
 * the URL or an exception. parseInviteLink reads back the userNameId and displayName control
 * parameters that createShareLink writes, so the key names in both methods must stay the same.
 */
package app.invite

import android.content.Context
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User
import app.sybelio.android.entity.exception.DynamicLinkException
import app.remoteconfig.impl.AppSettings
import app.util.UserStatusText
import app.util.common.buildInviteMessage
import app.util.common.formatWithLocale
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.LinkProperties
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import org.koin.core.get
import java.util.Locale

class ShareLinkServiceImpl(private val context: Context) : ShareLinkService {

    /**
     * AppSettings is fetched from Koin on first use and then reused; NONE mode does no locking
     * around that first fetch.
     */
    private val serviceLazy = lazy(LazyThreadSafetyMode.NONE) { get<AppSettings>() }

    override suspend fun parseInviteLink(referrerParams: JSONObject): InviteLink? {
        // Both keys must be present, otherwise the result is null.
        if (!referrerParams.has("userNameId")
            || !referrerParams.has("displayName")
        ) return null

        return InviteLink(
            userNameId = referrerParams.getString("userNameId"),
            displayName = referrerParams.getString("displayName")
        )
    }

    override suspend fun createShareLink(
        user: User,
        shareTarget: ShareTarget,
        event: ShareableEvent,
        settings: ForceInviteSettings?
    ) = suspendCancellableCoroutine<String?> { continuation ->

        val drinkId = user.currentDrinkId ?: 2L
        val appSettings = serviceLazy.value
        // type is null when no activity type has this id, which later leaves drinkText empty.
        val type = appSettings.getActivityTypes().firstOrNull { it.id == drinkId }

        // The settings message takes priority. If settings is null, or buildInviteMessage returns
        // null, the "social_param_title" template is used with [name] and [appname] substituted.
        val title = settings?.let {
            it.buildInviteMessage(user, it.ogTitle)
        } ?: appSettings.formatWithLocale(
            "social_param_title",
            args = *arrayOf(
                "[name]" to user.displayName,
                "[appname]" to appSettings.formatWithLocale("app_name")
            )
        )

        // The activity text uses the device language, and it is empty when no matching type was
        // found.
        val drinkText = type?.let {
            val language = Locale.getDefault().language
            UserStatusText.buildActivityText(user, language, type)
        } ?: ""

        // Same fallback as the title, using the "share_message" template with the activity text
        // and userNameId.
        val description = settings?.let {
            it.buildInviteMessage(user, it.ogDescription)
        } ?: appSettings.formatWithLocale(
            "share_message",
            args = *arrayOf(
                "[message]" to drinkText,
                "[usernameid]" to user.userNameId
            )
        )

        val og = BranchUniversalObject().apply {
            // The identifier is "i/" plus the user name id, for example "i/alex".
            setCanonicalIdentifier("i/${user.userNameId}")
            setTitle(title)
            setContentDescription(description)

            val appIcon = "https://app.example/app_icon.png"
            // Image precedence is the user's high-resolution avatar, then the settings image, then
            // the app icon.
            setContentImageUrl(user.highResAvatar ?: settings?.ogImage ?: appIcon)
        }

        val branchBuo = LinkProperties().apply {
            setChannel(shareTarget.name) // Channel
            setFeature(event.name) // Event

            settings?.campaign?.let { setCampaign(it) }
            // These key names must match the ones parseInviteLink checks.
            addControlParameter("userNameId", user.userNameId)
            addControlParameter("displayName", user.displayName)

            addControlParameter("\$desktop_deepview", "og-tags-deepview")
            addControlParameter("\$ios_deepview", "og-tags-deepview")
            addControlParameter("\$android_deepview", "og-tags-deepview")

            // Each Branch text is localized to the device language and is null when settings or
            // that field is absent.
            addControlParameter("branch_title", settings?.branchTitle?.getLocalizedText(Locale.getDefault().language))
            addControlParameter("branch_desc", settings?.branchDesc?.getLocalizedText(Locale.getDefault().language))
            addControlParameter("branch_cta", settings?.branchCta?.getLocalizedText(Locale.getDefault().language))

            // html_title falls back to the title computed above.
            addControlParameter("html_title", settings?.htmlTitle?.getLocalizedText(Locale.getDefault().language) ?: title)
        }

        // The callback holds the continuation, so whichever way Branch answers, it completes this
        // coroutine.
        val callback = BranchLinkCallback(continuation)

        // With tracking disabled Branch builds the URL synchronously and delivers it to the
        // callback immediately; otherwise it makes an asynchronous request that resumes through the
        // callback. Without an initialised session the callback gets an error, so the coroutine
        // fails instead of hanging.
        og.generateShortUrl(context, branchBuo, callback)
    }
}
