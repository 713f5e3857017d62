/*
 * Describes one reply only by its display name translations.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigNonCheckedinReply(
    val displayName: ConfigLang
)
