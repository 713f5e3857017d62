/*
 * Holds one activity type's remote-config entry: ConfigLang labels and push text, optional default
 * replies, analytics and image names.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * Only position is mutable and defaults to 0, while sendPush defaults to null.
 */
data class ConfigActivityType(
        val id: Long,
        var position: Long = 0L,
        val displayName: ConfigLang,
        val verb: ConfigLang,
        val pushText: ConfigLang,
        val defaultReplyCheersPush: ConfigLang?,
        val defaultReplyStayPush: ConfigLang?,
        val defaultReplyCheersButton:ConfigLang?,
        val defaultReplyStayButton: ConfigLang?,
        val customActivityOmitsVerb: Boolean,
        val analyticName: String,
        val imageName: String,
        val sendPush: Boolean? = null,
)
