/*
 * Holds a chat's member ids, optional last message id, optional map of last-read message ids, and
 * a nullable version.
 */
package app.sybelio.android.entity

data class Chat(
    val id: String,
    val members: List<String>,
    val lastMessageId: String? = null,
    val lastReadMessageIds: Map<String, String>? = null,
    val version: Int?
)
