/*
 * Maps each document of a Firestore query snapshot to a LocationHistory and returns the list in
 * the reverse of the snapshot's order.
 */
package app.sybelio.android.remote

import app.sybelio.android.entity.LocationHistory
import app.firebase.mapper.LocationHistoryMapper
import com.google.firebase.firestore.QuerySnapshot

class ChatMessagesEvent(private val snapshot: QuerySnapshot) : () -> List<LocationHistory> {

    override fun invoke(): List<LocationHistory> {
        // The list is built in snapshot order first, then reversed as a whole.
        return buildList<LocationHistory> {
            for (document in snapshot.documents) {
                add(LocationHistoryMapper.fromSnapshot(document))
            }
        }.reversed()
    }
}
