/*
 * Converts the remote-config form of non-Snapchat invite settings into the
 * ForceInviteSettings.NonSnapchat entity. It resolves the target string to a Target value and maps
 * each localized text through NullableLangMapper.
 */
package app.settings.mapper

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.Target
import app.sybelio.android.model.remote_config.entity.ConfigForceNonSnapchatInviteSettings
import app.settings.mapper.NullableLangMapper.toNullableLang

object ForceInviteNonSnapchatMapper {
    fun ConfigForceNonSnapchatInviteSettings.toNonSnapchatInviteSettings(): ForceInviteSettings.NonSnapchat {
        // Fields read with ?. are optional in the config. shareText and the alert texts go
        // straight to toNullableLang, which accepts a null receiver and returns null for it.
        return ForceInviteSettings.NonSnapchat(
            target = when (target) {
                // The config string is compared with each Target's own target value in this order.
                // A string that matches none of the five falls back to WhatsApp.
                Target.WhatsApp.target -> Target.WhatsApp
                Target.IosMessenger.target -> Target.IosMessenger
                Target.ShareSheet.target -> Target.ShareSheet
                Target.CopyPaste.target -> Target.CopyPaste
                Target.Snapchat.target -> Target.Snapchat
                else -> Target.WhatsApp
            },
            campaign = campaign,
            ogTitle = ogTitle?.toNullableLang(),
            ogDescription = ogDescription?.toNullableLang(),
            ogImage = ogImage,
            shareText = shareText.toNullableLang(),
            alertTitle = alertTitle.toNullableLang(),
            alertMessage = alertMessage.toNullableLang(),
            alertCTA = alertCTA.toNullableLang(),
            alertCancel = alertCancel.toNullableLang(),
            branchTitle = branchTitle?.toNullableLang(),
            branchDesc = branchDesc?.toNullableLang(),
            branchCta = branchCta?.toNullableLang(),
            htmlTitle = htmlTitle?.toNullableLang(),
        )
    }
}
