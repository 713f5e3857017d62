/*
 * Watches the user's locationHistory subcollection in Firestore and emits a
 * DeleteLocationHistoryEvent for each document removed from it, built through
 * LocationHistoryMapper. invoke attaches a query listener that includes metadata-only snapshots.
 * It passes a block that removes the registration to produceWithErrorReport. Errors close the
 * producer. Each REMOVED change in an accepted snapshot yields its own event, so a snapshot
 * removing three documents sends three events.
 */
package app.sybelio.android.remote

import app.util.common.produceWithErrorReport
import app.firebase.mapper.LocationHistoryMapper
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

class DeleteLocationHistorySubscription(private val userId: String) {

    suspend operator fun invoke(producerScope: ProducerScope<DeleteLocationHistoryEvent>) {
        val query = Firebase.firestore.collection("users")
            .document(userId)
            .collection("locationHistory")

        val listenerRegistration = query.addSnapshotListener(
            MetadataChanges.INCLUDE,
            DeleteLocationHistoryListener(producerScope)
        )
        produceWithErrorReport(producerScope,
            block = DeleteLocationHistoryRemoveListener(listenerRegistration)
        )
    }

    class DeleteLocationHistoryListener(
        private val producerScope: ProducerScope<DeleteLocationHistoryEvent>
    ) : EventListener<QuerySnapshot> {

        override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                producerScope.close(error)
                return
            }
            if (snapshot != null) {
                val metadata = snapshot.metadata
                // Removals are reported from whichever snapshot first carries them, cached or
                // server-backed; metadata-only snapshots carry no document changes.
                if (metadata.isFromCache || snapshot.documentChanges.isNotEmpty()) {
                    val documentChanges = snapshot.documentChanges
                    // The first snapshot lists every existing document as ADDED, so it produces no
                    // events here.
                    for (change in documentChanges) {
                        if (change.type == DocumentChange.Type.REMOVED) {
                            val document = change.document
                            // For a REMOVED change, Firestore gives the document as it was before
                            // removal, so the event carries the full entry and not only its id.
                            val data = LocationHistoryMapper.fromSnapshot(document)

                            // One event is sent per removed document, in the order Firestore lists
                            // the changes.
                            producerScope.offerCatching {
                                DeleteLocationHistoryEvent(
                                    history = data
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unregisters the Firestore query listener and is handed to produceWithErrorReport as its
     * block.
     */
    class DeleteLocationHistoryRemoveListener(
        private val registration: ListenerRegistration
    ) : () -> Unit {

        override fun invoke() {
            registration.remove()
        }
    }
}
