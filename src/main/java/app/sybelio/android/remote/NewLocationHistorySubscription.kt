/*
 * Emits a NewLocationHistoryEvent for each locationHistory entry added after the subscription
 * started. invoke records the current time, then attaches a query listener that includes
 * metadata-only snapshots and passes a block that removes the registration to
 * produceWithErrorReport. The listener ignores cached snapshots and walks the ADDED changes of
 * server-backed ones. It maps each change with LocationHistoryMapper and keeps only entries whose
 * currentLocationTimestamp is later than the recorded time. Errors close the producer.
 */
package app.sybelio.android.remote

import app.util.common.produceWithErrorReport
import app.firebase.mapper.LocationHistoryMapper
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

class NewLocationHistorySubscription(
    private val userId: String
) {
    suspend operator fun invoke(producerScope: ProducerScope<NewLocationHistoryEvent>) {
        // Captured once per invoke call, before the listener is attached. It is the cutoff that
        // separates new entries from those already stored.
        val timestamp = Timestamp.now()
        val query = Firebase.firestore.collection("users")
            .document(userId)
            .collection("locationHistory")
        // INCLUDE makes Firestore call back again when a snapshot moves from cached to
        // server-backed, which the listener needs because it rejects cached ones.
        val listenerRegistration = query.addSnapshotListener(
            MetadataChanges.INCLUDE,
            NewLocationHistoryListener(producerScope, timestamp)
        )

        produceWithErrorReport(producerScope,
            block = NewLocationHistoryRemoveListener(listenerRegistration)
        )
    }

    class NewLocationHistoryListener(
        private val producerScope: ProducerScope<NewLocationHistoryEvent>,
        private val timestamp: Timestamp
    ) : EventListener<QuerySnapshot> {

        override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                producerScope.close(error)
                return
            }
            if (snapshot != null) {
                // fromCache is true only when the snapshot did not come from the cache, and cached
                // snapshots emit nothing.
                val fromCache = !snapshot.metadata.isFromCache
                if (fromCache) {
                    val documentChanges = snapshot.documentChanges
                    for (change in documentChanges) {
                        // Existing documents also appear as ADDED in the first snapshot; the time
                        // check below is what keeps them out.
                        val isAdd = change.type == DocumentChange.Type.ADDED
                        if (isAdd) {
                            val document = change.document
                            val data = LocationHistoryMapper.fromSnapshot(document)

                            // Only entries stamped after the subscription started are emitted
                            val newData = (data.currentLocationTimestamp?.seconds ?: 0L) >
                                    timestamp.seconds
                            // A missing timestamp counts as 0 and is never new. Only whole seconds
                            // are compared, so with a start of 100.2 s, an entry at 100.9 s gives
                            // 100 > 100, which is false, and that entry is dropped.
                            if (newData) {
                                producerScope.offerCatching {
                                    NewLocationHistoryEvent(
                                        history = data
                                    )
                                }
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
    class NewLocationHistoryRemoveListener(
        private val registration: ListenerRegistration
    ) : () -> Unit {

        override fun invoke() {
            registration.remove()
        }
    }
}
