/*
 * Holds one chat message with its Firebase Timestamp, sender and type. When no id is given, id
 * falls back to a private placeholder constant.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class Message (
    val id: String = NO_ID,
    val content: String,
    val created: Timestamp,
    val sender: Sender,
    val type: MessageType
) {
    companion object {
        private const val NO_ID = "noId"
    }
}
