package app.firebase.mapper

import app.sybelio.android.entity.Message
import app.sybelio.android.entity.MessageType
import app.sybelio.android.entity.Sender
import app.sybelio.android.entity.exception.DataNotExistException
import app.sybelio.android.model.database.entity.MessageFirebase
import com.google.firebase.firestore.DocumentSnapshot

/**
 * Maps Firestore message documents to the domain Message.
 */
object MessageMapper {

    fun fromSnapshot(source: DocumentSnapshot): Message {
        val entity = source.toObject(MessageFirebase::class.java)
        entity?.id = source.id

        // Firebase requires the default constructor of MessageFirebase so all properties are nullable
        // and we have just default values. But we don't want them in our domain so we parse them here
        val data = requireNotNull(entity) {throw DataNotExistException("Location History data is null or empty")}

        // Any missing required field throws a NullPointerException here rather than
        // DataNotExistException.
        val id = data.id!!
        val content = data.content!!
        val created = data.created!!

        val senderId = data.senderId!!
        val senderName = data.senderName!!
        val sender = Sender(senderId, senderName)

        // Only the exact string "text" is recognised; any other value or null becomes Undefined.
        val type = if (data.type == "text") MessageType.Text else MessageType.Undefined
        return Message(
            id = id,
            content = content,
            created = created,
            sender = sender,
            type = type
        )
    }
}
