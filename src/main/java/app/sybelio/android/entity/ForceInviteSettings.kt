/*
 * Models forced-invite settings as a closed set of two variants that share a campaign string and
 * optional Lang texts for sharing, og-prefixed preview fields, an alert, branch-prefixed fields
 * and an HTML title. The sealed base declares these shared fields as open properties. Each data
 * class overrides them in its own constructor and passes the same values up, so code holding the
 * base type can read them without knowing the variant.
 */
package app.sybelio.android.entity

/**
 * Being sealed, a when over this type is exhaustive with only the two nested variants. Adding a
 * third variant makes every such when fail to compile until it is handled.
 */
sealed class ForceInviteSettings(
    open val campaign: String,
    open val shareText: Lang?,
    open val ogTitle: Lang?,
    open val ogDescription: Lang?,
    open val ogImage: String?,
    open val alertTitle: Lang?,
    open val alertMessage: Lang?,
    open val alertCTA: Lang?,
    open val alertCancel: Lang?,
    open val branchTitle: Lang?,
    open val branchDesc: Lang?,
    open val branchCta: Lang?,
    open val htmlTitle: Lang?,
) {
    /**
     * Target defaults to WhatsApp and shareText to null. Every other shared field has no default
     * and must be passed. As a data class, equality and copy cover all of these constructor
     * properties.
     */
    @Suppress("unused")
    data class NonSnapchat(
        val target: Target = Target.WhatsApp,
        override val campaign: String,
        override val shareText: Lang? = null,
        override val ogTitle: Lang?,
        override val ogDescription: Lang?,
        override val ogImage: String?,
        override val alertTitle: Lang?,
        override val alertMessage: Lang?,
        override val alertCTA: Lang?,
        override val alertCancel: Lang?,
        override val branchTitle: Lang?,
        override val branchDesc: Lang?,
        override val branchCta: Lang?,
        override val htmlTitle: Lang?,
    ) : ForceInviteSettings(
        campaign = campaign,
        shareText = shareText,
        ogTitle = ogTitle,
        ogDescription = ogDescription,
        ogImage = ogImage,
        alertTitle = alertTitle,
        alertMessage = alertMessage,
        alertCTA = alertCTA,
        alertCancel = alertCancel,
        branchTitle = branchTitle,
        branchDesc = branchDesc,
        branchCta = branchCta,
        htmlTitle = htmlTitle,
    )

    /**
     * Adds a StickerType, a non-null cta, and image names and colour strings. Of the added fields,
     * only activityTypeUrl may be null. The colours are plain strings whose format is not checked
     * here.
     */
    @Suppress("unused")
    data class Snapchat(
        public val type: StickerType,
        override val campaign: String,
        override val shareText: Lang?,
        override val ogTitle: Lang?,
        override val ogDescription: Lang?,
        override val ogImage: String?,
        override val alertTitle: Lang?,
        override val alertMessage: Lang?,
        override val alertCTA: Lang?,
        override val alertCancel: Lang?,
        override val branchTitle: Lang?,
        override val branchDesc: Lang?,
        override val branchCta: Lang?,
        override val htmlTitle: Lang?,
        public val cta: Lang,
        public val activityImageName: String,
        public val activityTypeUrl: String?,
        public val avatarImageName: String,
        public val backgroundColor: String,
        public val messageColor: String,
        public val arrowColor: String,
        public val ctaColor: String,
    ) : ForceInviteSettings(
        campaign = campaign,
        shareText = shareText,
        ogTitle = ogTitle,
        ogDescription = ogDescription,
        ogImage = ogImage,
        alertTitle = alertTitle,
        alertMessage = alertMessage,
        alertCTA = alertCTA,
        alertCancel = alertCancel,
        branchTitle = branchTitle,
        branchDesc = branchDesc,
        branchCta = branchCta,
        htmlTitle = htmlTitle,
    )
}
