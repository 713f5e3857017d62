/*
 * Converts remote-config Snapchat invite settings into the ForceInviteSettings.Snapchat entity.
 * The sticker type is looked up through StickerType.instanceByType, message and cta go through the
 * non-null LangMapper, and optional texts go through NullableLangMapper.
 */
package app.settings.mapper

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.StickerType
import app.sybelio.android.model.remote_config.entity.ConfigForceSnapchatInviteSettings
import app.settings.mapper.LangMapper.toLang
import app.settings.mapper.NullableLangMapper.toNullableLang

object ForceInviteSnapchatMapper {
    fun ConfigForceSnapchatInviteSettings.toSnapchatInviteSettings(): ForceInviteSettings.Snapchat {
        // message becomes shareText, and alertCta and alertClose become alertCTA and alertCancel.
        // activityTypeUrl is the image name interpolated into a fixed PNG URL. Missing colours
        // default to a black background with a white message, arrow and CTA.
        return ForceInviteSettings.Snapchat(
            type = StickerType.instanceByType(type),
            campaign = campaign,
            shareText = message.toLang(),
            ogTitle = ogTitle?.toNullableLang(),
            ogDescription = ogDescription?.toNullableLang(),
            ogImage = ogImage,
            alertTitle = alertTitle?.toNullableLang(),
            alertMessage = alertMessage?.toNullableLang(),
            alertCTA = alertCta?.toNullableLang(),
            alertCancel = alertClose?.toNullableLang(),
            branchTitle = branchTitle?.toNullableLang(),
            branchDesc = branchDesc?.toNullableLang(),
            branchCta = branchCta?.toNullableLang(),
            htmlTitle = htmlTitle?.toNullableLang(),
            cta = cta.toLang(),
            activityImageName = activityImageName,
            activityTypeUrl = "https://app.example/img/$activityImageName.png",
            avatarImageName = avatarImageName,
            backgroundColor = backgroundColor ?: "#000000",
            messageColor = messageColor ?: "#FFFFFF",
            arrowColor = arrowColor ?: "#FFFFFF",
            ctaColor = ctaColor ?: "#FFFFFF",
        )
    }
}
