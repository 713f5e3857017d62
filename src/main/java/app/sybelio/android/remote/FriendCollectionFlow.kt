package app.sybelio.android.remote

import app.sybelio.android.entity.User
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Listens to users whose fieldName array contains arrayValue; each change emits the full matching
 * list, not a diff.
 */
class FriendCollectionFlow(private val fieldName: String, private val arrayValue: String) {

    suspend fun invoke(scope: ProducerScope<List<User>>) {
        val documentChangeListener = Firebase.firestore.collection("users")
            .whereArrayContains(fieldName, arrayValue)
            .addSnapshotListener(SnapshotEventListener(scope))

        // Keeps the channel open until the collector cancels, then detaches the listener
        scope.awaitClose(ListenerRemover(documentChangeListener))
    }

    class SnapshotEventListener(private val scope: ProducerScope<List<User>>) : EventListener<QuerySnapshot> {

        override fun onEvent(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
            // The documents are converted as the list is sent. An errored event has a null snapshot
            // and maps to an empty list.
            scope.offerCatching(QuerySnapshotMapper(snapshot))
        }
    }

    class ListenerRemover(private val registration: ListenerRegistration) : () -> Unit {

        override fun invoke() {
            registration.remove()
        }
    }
}
