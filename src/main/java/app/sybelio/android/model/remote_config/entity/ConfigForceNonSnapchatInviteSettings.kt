/*
 * Holds remote-config settings for an invite share: target and campaign strings, plus optional
 * ConfigLang texts for the share text, an alert, og and branch fields, and an HTML title.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * Every property has a default, so the class can be built with no arguments: target becomes
 * "whatsApp", campaign is empty, and all other fields are null.
 */
data class ConfigForceNonSnapchatInviteSettings(
    val target: String = "whatsApp",
    val campaign: String = "",
    val shareText: ConfigLang? = null,
    val alertTitle: ConfigLang? = null,
    val alertMessage: ConfigLang? = null,
    val alertCTA: ConfigLang? = null,
    val alertCancel: ConfigLang? = null,
    val ogTitle: ConfigLang? = null,
    val ogDescription: ConfigLang? = null,
    val ogImage: String? = null,
    val branchTitle: ConfigLang? = null,
    val branchDesc: ConfigLang? = null,
    val branchCta: ConfigLang? = null,
    val htmlTitle: ConfigLang? = null
)
