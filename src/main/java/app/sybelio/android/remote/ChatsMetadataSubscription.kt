/*
 * Streams one user's chat metadata document from Firestore into a coroutine producer as
 * ChatsMetadataEvent values. invoke attaches a snapshot listener that also fires on metadata-only
 * changes. It then passes a block that removes that registration to produceWithErrorReport. The
 * listener closes the producer on a Firestore error and skips snapshots that are null or still
 * hold unconfirmed local writes.
 */
package app.sybelio.android.remote

import app.util.common.produceWithErrorReport
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

class ChatsMetadataSubscription(private val userId: String) {

    suspend operator fun invoke(producerScope: ProducerScope<ChatsMetadataEvent>) {
        val documentReference = Firebase.firestore.collection("chatMetaData")
            .document(userId)
        val listener = ChatsMetadataListener(producerScope)
        // INCLUDE makes Firestore call back again when only metadata changes, such as a local
        // write becoming server-confirmed, which is the snapshot the filter below lets through.
        val listenerRegistration = documentReference.addSnapshotListener(
            MetadataChanges.INCLUDE,
            listener,
        )

        produceWithErrorReport(producerScope,
            block = ChatsMetadataRemoveListener(listenerRegistration),
        )
    }

    class ChatsMetadataListener(
        private val producerScope: ProducerScope<ChatsMetadataEvent>,
    ) : EventListener<DocumentSnapshot> {

        override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                // Closing with the error makes it the channel's failure cause, and nothing is sent
                // for this callback.
                producerScope.close(error)
                return
            }
            // A snapshot with pending writes shows local edits the server has not yet accepted, so
            // only confirmed state is emitted.
            val correctSnapshot = snapshot != null && !snapshot.metadata.hasPendingWrites()

            if (correctSnapshot) {
                producerScope.offerCatching {
                    // The !! cannot fail, because correctSnapshot already required snapshot to be
                    // non-null.
                    ChatsMetadataEvent(snapshot!!)
                }
            }
        }
    }

    class ChatsMetadataRemoveListener(
        private val registration: ListenerRegistration,
    ) : () -> Unit {
        override fun invoke() {
            registration.remove()
        }
    }
}
