/*
 * Wraps the list of reply entries read from remote config.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * The data list has no default and may be empty.
 */
data class ConfigNonCheckedinReplies(
    val data: List<ConfigNonCheckedinReply>
)
