/*
 * Streams the user's single "handled" document under handledSuggestions into a coroutine producer
 * as HandledSuggestionsEvent values. invoke registers a default snapshot listener and passes a
 * block that removes it to produceWithErrorReport. The listener closes the producer on error and
 * emits only when the document exists.
 */
package app.sybelio.android.remote

import app.util.common.produceWithErrorReport
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

class HandledSuggestionsSubscription(
    private val userId: String
) {

    suspend operator fun invoke(producerScope: ProducerScope<HandledSuggestionsEvent>) {
        val documentReference = Firebase.firestore.collection("users")
            .document(userId)
            .collection("handledSuggestions")
            .document("handled")
        // No MetadataChanges argument is given, so metadata-only updates are not delivered. Local
        // writes still arrive at once, with pending state unfiltered.
        val listenerRegistration = documentReference.addSnapshotListener(
            HandledSuggestionsListener(producerScope)
        )

        produceWithErrorReport(producerScope,
            block = HandledSuggestionsRemoveListener(listenerRegistration)
        )
    }

    class HandledSuggestionsListener(
        private val producerScope: ProducerScope<HandledSuggestionsEvent>
    ) : EventListener<DocumentSnapshot> {

        override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
            if (error != null) {
                producerScope.close(error)
                return
            }
            // A missing document still arrives as a non-null snapshot with exists() false. No
            // event is sent until the document is created.
            val correctSnapshot = snapshot != null && snapshot.exists()

            if (correctSnapshot) {
                producerScope.offerCatching {
                    HandledSuggestionsEvent(snapshot!!)
                }
            }
        }
    }

    class HandledSuggestionsRemoveListener(
        private val registration: ListenerRegistration
    ) : () -> Unit {
        override fun invoke() {
            registration.remove()
        }
    }

}
