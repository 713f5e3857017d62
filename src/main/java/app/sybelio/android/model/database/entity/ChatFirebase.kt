/*
 * Maps a chat document to and from Firestore. The excluded id is never stored in document fields
 * or filled from them.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.firestore.Exclude

class ChatFirebase {

    @get:Exclude
    @set:Exclude
    var id: String? = null

    var members: List<String> = listOf()
    var lastMessageId: String? = null
    var lastMessageIds: Map<String, String>? = null
    var version: Int? = null

}
