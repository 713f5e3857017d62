/*
 * Builds the data map for a message push, addressed to the friend's "self_" topic and describing
 * the sender user.
 */
package app.util

import app.sybelio.android.entity.User

object PushPayloadFactory {

    fun buildPushPayload(friend: User, user: User, title: String, body: String) =
        buildMap<String, Any> {
            put("topic", "self_${friend.userNameId}")
            put("title", title)
            put("body", body)
            put("senderUserNameId", user.userNameId)
            put("senderDisplayName", user.displayName)
            put("type", "message")
            put("apsCategory", "MESSAGE")
            // Snapchat image URLs are added only when non-empty, so receivers see the key absent
            // rather than null or blank.
            if (!user.snapchatBitmojiUrl.isNullOrEmpty()) {
                put("snapchatBitmojiUrl", user.snapchatBitmojiUrl)
            }
            if (!user.snapchatSelfieUrl.isNullOrEmpty()) {
                put("snapchatSelfieUrl", user.snapchatSelfieUrl)
            }
        }
}
