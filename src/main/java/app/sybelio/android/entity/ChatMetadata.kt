/*
 * Summary data for one chat entry; relativeTime is the only mutable field and stays null until
 * assigned.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class ChatMetadata(
    val friendId: String,
    val badgeCount: Long,
    val message: String,
    val messageType: String,
    val timestamp: Timestamp,
    var relativeTime: String? = null
)
