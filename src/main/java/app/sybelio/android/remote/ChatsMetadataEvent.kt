/*
 * Reads one document whose fields each hold a single chat's metadata map and builds one
 * ChatMetadata per field. If the document has no data, the result is an empty list.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.ChatMetadata
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentSnapshot
import timber.log.Timber

class ChatsMetadataEvent(private val snapshot: DocumentSnapshot) : () -> List<ChatMetadata> {

    override fun invoke(): List<ChatMetadata> {
        return buildList {
            // Each field name becomes the chat id, and its value is treated as that chat's map of
            // metadata entries.
            snapshot.data?.map { it.key to it.value as Map<*, *> }
                ?.forEach { (id, metadata) ->
                    try {
                        // A missing or wrongly typed entry throws here; the catch below reports it
                        // and skips only that chat.
                        val badgeCount = metadata["badgeCount"] as Long
                        val message = metadata["message"] as String
                        val messageType = metadata["messageType"] as String
                        val timestamp = metadata["timestamp"] as Timestamp

                        add(ChatMetadata(id, badgeCount, message, messageType, timestamp))
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Timber.e(e.stackTraceToString())
                    }
                }
        }
    }
}
