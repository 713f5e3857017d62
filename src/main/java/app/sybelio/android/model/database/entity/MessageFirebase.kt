package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

/**
 * This entity represents a message in a chat.
 * A chat room contains messages.
 */
class MessageFirebase {

    /**
     * Excluded from Firestore mapping; holds the document id, not a stored field.
     */
    @get:Exclude
    @set:Exclude
    var id: String? = null

    var content: String? = null
    var type: String? = null
    var senderName: String? = null
    var senderId: String? = null
    var created: Timestamp? = null

}
