/*
 * Streams a filtered, ordered query over the user's locationHistory into a producer as
 * ChatMessagesEvent values. Only entries with currentLocationTimestamp after the constructor's
 * timestamp are included. Each server-backed snapshot is sent whole, while cached ones are
 * skipped. produceWithErrorReport receives a block that removes the listener.
 */
package app.sybelio.android.remote

import app.util.common.produceWithErrorReport
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

class UserStoriesSubscription(
    private val userId: String,
    private val timestamp: Timestamp
) {
    suspend operator fun invoke(producerScope: ProducerScope<ChatMessagesEvent>) {
        // Firestore requires the first orderBy to match the range-filtered field. The second
        // orderBy orders entries with equal timestamps, and it also drops documents lacking
        // checkinPhotoUrl from the results.
        val query = Firebase.firestore.collection("users")
            .document(userId)
            .collection("locationHistory")
            .whereGreaterThan("currentLocationTimestamp", timestamp)
            .orderBy("currentLocationTimestamp")
            .orderBy("checkinPhotoUrl")

        val listenerRegistration = query.addSnapshotListener(QueryListener(producerScope))
        produceWithErrorReport(producerScope, block = RemoveQueryListenerAction(listenerRegistration))
    }

    private class QueryListener(
        private val producerScope: ProducerScope<ChatMessagesEvent>
    ) : EventListener<QuerySnapshot> {

        override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                producerScope.close(error)
                return
            }
            if (snapshot != null) {
                // The whole snapshot is emitted, so each event carries every matching document,
                // not just the changes.
                val emitItem = !snapshot.metadata.isFromCache
                if (emitItem) {
                    producerScope.offerCatching { ChatMessagesEvent(snapshot) }
                }
            }
        }
    }

    private class RemoveQueryListenerAction(
        private val registration: ListenerRegistration
    ) : () -> Unit {

        override fun invoke() {
            registration.remove()
        }
    }
}
