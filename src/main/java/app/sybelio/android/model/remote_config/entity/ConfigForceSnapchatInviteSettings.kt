/*
 * Groups the remotely configured settings of an invite campaign: texts as ConfigLang translations,
 * image names, and colors kept as plain strings.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * Only the og, branch and htmlTitle fields default to null; the alert and color fields are
 * nullable but must still be passed.
 */
data class ConfigForceSnapchatInviteSettings(
    val type: String,
    val campaign: String,
    val message: ConfigLang,
    val cta: ConfigLang,
    val activityImageName: String,
    val avatarImageName: String,
    val alertTitle: ConfigLang?,
    val alertMessage: ConfigLang?,
    val alertCta: ConfigLang?,
    val alertClose: ConfigLang?,
    val ogTitle: ConfigLang? = null,
    val ogDescription: ConfigLang? = null,
    val ogImage: String? = null,
    val branchTitle: ConfigLang? = null,
    val branchDesc: ConfigLang? = null,
    val branchCta: ConfigLang? = null,
    val htmlTitle: ConfigLang? = null,
    val backgroundColor: String?,
    val messageColor: String?,
    val arrowColor: String?,
    val ctaColor: String?
)
