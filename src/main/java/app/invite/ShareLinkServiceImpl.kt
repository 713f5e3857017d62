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
import c0.a.a.a_2
import c0.a.b.a1.d
import c0.a.b.e
import c0.a.b.j0_2
import c0.a.b.o
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.get
import java.util.Locale
import kotlin.coroutines.resumeWithException

class ShareLinkServiceImpl(private val context: Context) : ShareLinkService {

    /**
     * Resolved on first use; the lazy is not synchronised, so it assumes single-threaded access.
     */
    private val serviceLazy = lazy(LazyThreadSafetyMode.NONE) { get<AppSettings>() }

    override suspend fun parseInviteLink(referrerParams: JSONObject): InviteLink? {
        // Both keys are required; a link missing either is not treated as an invite.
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
        val type = appSettings.activityTypes.firstOrNull { it.id == drinkId }

        // Forced invite settings override the localised default title and description.
        val title = settings?.let {
            it.buildInviteMessage(user, it.ogTitle)
        } ?: appSettings.formatWithLocale(
            "social_param_title",
            args = *arrayOf(
                "[name]" to user.displayName,
                "[appname]" to appSettings.formatWithLocale("app_name")
            )
        )

        // Without a matching activity type the drink text is empty.
        val drinkText = type?.let {
            val language = Locale.getDefault().language
            UserStatusText.buildActivityText(user, language, type)
        } ?: ""

        val description = settings?.let {
            it.buildInviteMessage(user, it.ogDescription)
        } ?: appSettings.formatWithLocale(
            "share_message",
            args = *arrayOf(
                "[message]" to drinkText,
                "[usernameid]" to user.userNameId
            )
        )

        val og = a_2().apply {
            // The canonical path is derived from the user name id, e.g. "i/joe" for user name id
            // "joe".
            a = "i/${user.userNameId}"
            c = title
            d = description

            val appIcon = "https://app.example/app_icon.png"
            // The user's high-resolution avatar wins over the configured image, which wins over
            // the app icon.
            e = user.highResAvatar ?: settings?.ogImage ?: appIcon
        }

        val branchBuo = d().apply {
            f = shareTarget.name // Channel
            b = event.name // Event

            settings?.campaign?.let { g = it }
            // These keys are what parseInviteLink reads back, so renaming them breaks invite
            // parsing.
            e.put("userNameId", user.userNameId)
            e.put("displayName", user.displayName)

            e.put("\$desktop_deepview", "og-tags-deepview")
            e.put("\$ios_deepview", "og-tags-deepview")
            e.put("\$android_deepview", "og-tags-deepview")

            e.put("branch_title", settings?.branchTitle?.getLocalized())
            e.put("branch_desc", settings?.branchDesc?.getLocalized())
            e.put("branch_cta", settings?.branchCta?.getLocalized())

            // Falls back to the computed title when no localised html title is configured.
            e.put("html_title", settings?.htmlTitle?.getLocalized() ?: title)
        }

        val callback = BranchLinkCallback(continuation)
        val branch = e.j()

        // One branch builds the URL synchronously and delivers it to the callback immediately; the
        // other makes an asynchronous request that resumes through the callback.
        when {
            // Create the url right away, or hand the request over to Branch with the callback
            branch.r.a -> {
                val builder = og.a(context, branchBuo)
                // If no referral object exists, null is passed on and the coroutine resumes with
                // null.
                val url = builder.i?.f(createUrlRequest(builder, null, false))
                callback.a(url, null)
            }
            else -> {
                val builder = og.a(context, branchBuo)
                val referral = builder.i
                // Without a referral object the request cannot be sent, so the coroutine fails
                // instead of hanging.
                if (referral != null) {
                    referral.f(createUrlRequest(builder, callback, true))
                } else {
                    val message = "session has not been initialized" +
                        " Unable to initialize Branch. Check network connectivity or that your branch key is valid."
                    if (continuation.isActive) continuation.resumeWithException(DynamicLinkException(message))
                }
            }
        }
    }

    private fun createUrlRequest(
        builder: o,
        callback: BranchLinkCallback?,
        async: Boolean
    ): j0_2 {
        // Adds a source marker to the link parameters, creating a fresh parameter object when none
        // exists.
        val params = builder.a ?: JSONObject()
        try {
            params.put("source", "android")
        } catch (exception: JSONException) {
            // A JSON failure is only logged; the request is still built without the source key.
            exception.printStackTrace()
        }
        return j0_2(
            builder.k,
            builder.f,
            0,
            builder.g,
            builder.h,
            builder.b,
            builder.c,
            builder.d,
            builder.e_3,
            params,
            callback,
            async,
            builder.j
        )
    }
}
