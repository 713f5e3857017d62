package app.sybelio.android.remote

import app.analytics.AnalyticsLogger
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.User
import app.sybelio.android.entity.exception.DataNotExistException
import app.sybelio.android.model.database.entity.PreferencesFirebase
import app.firebase.mapper.MessageMapper
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import java.util.Date
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import org.koin.core.KoinComponent
import org.koin.core.inject

class DatabaseManagerImpl : DatabaseManager, KoinComponent {

    private val analytics by inject<AnalyticsLogger>()

    override suspend fun subscribeOnUser(userId: String): Flow<UserEvent> =
        channelFlow<UserEvent> {
            // The listener error is ignored. Only non-null snapshots reach the flow.
            val registration = Firebase.firestore.collection("users")
                .document(userId).addSnapshotListener { snapshot, _ ->
                    if (snapshot != null) {
                        offerCatching(UserEvent(snapshot))
                    }
                }
            // Suspends until the collector cancels or the channel closes, then detaches the
            // Firestore listener so it stops firing.
            awaitClose {
                registration.remove()
            }
        }

    override suspend fun subscribeOnPreferences(userId: String): Flow<PreferencesEvent> =
        channelFlow<PreferencesEvent> {
            val registration = Firebase.firestore.collection("users")
                .document(userId).collection("preferences")
                .addSnapshotListener(MetadataChanges.INCLUDE) { querySnapshot, _ ->
                    if (querySnapshot != null && !querySnapshot.metadata.isFromCache && !querySnapshot.isEmpty) {
                        val documentSnapshot = querySnapshot.first()
                        val firebase = documentSnapshot.toObject(PreferencesFirebase::class.java)
                            ?: throw DataNotExistException("Firebase user.preferences is null")
                        val isPublicCheckinEnabled = firebase.publicCheckinIsOn
                        val isMapPublicCheckinEnabled = firebase.publicCheckinMapIsOn
                        // Entries whose value is not a Long are dropped, so the result may be
                        // smaller than the stored map. A missing map stays null.
                        val seenPhotos = firebase.seenPhotos
                            ?.filter { pair -> pair.value is Long }
                            ?.mapValues { pair -> pair.value as Long }
                        val preferences = Preferences(
                            isPublicCheckinEnabled,
                            isMapPublicCheckinEnabled,
                            seenPhotos
                        )
                        offerCatching(PreferencesEvent(preferences))
                    }
                }
            awaitClose {
                registration.remove()
            }
        }

    override suspend fun subscribeOnStatistics(userId: String): Flow<StatisticsEvent> =
        channelFlow<StatisticsEvent> {
            val registration = Firebase.firestore.collection("users")
                .document(userId).collection("stats").document("checkinStats")
                .addSnapshotListener { snapshot, _ ->
                    offerCatching(StatisticsEvent(snapshot))
                }
            awaitClose {
                registration.remove()
            }
        }

    override suspend fun subscribeOnNewMessages(chatId: String): Flow<NewMessageEvent> =
        channelFlow<NewMessageEvent> {
            // Captured once, when collection starts. Messages that already exist arrive as ADDED
            // in the first snapshot and are filtered out against this value.
            val currentDateTime = Timestamp.now()
            val listener = Firebase.firestore.collection("chat")
                .document(chatId).collection("messages").addSnapshotListener(
                    MetadataChanges.INCLUDE
                ) { snapshot, _ ->
                    if (null == snapshot || snapshot.metadata.isFromCache) {
                        return@addSnapshotListener
                    }

                    for (change in snapshot.documentChanges) {
                        // The check below compares whole seconds with a strict greater-than. A
                        // message created in the same second the subscription started is not
                        // emitted.
                        if (change.type == DocumentChange.Type.ADDED) {
                            val message = MessageMapper.fromSnapshot(change.document)
                            // Only messages created after the subscription started are emitted
                            if (message.created.seconds > currentDateTime.seconds) {
                                offerCatching(
                                    NewMessageEvent(
                                        message
                                    )
                                )
                            }
                        }
                    }
                }
            awaitClose {
                listener.remove()
            }
        }

    /**
     * Logs analytics only after the check-in write succeeds. A failed task logs nothing.
     */
    class CheckInCompleteListener(
        private val databaseManager: DatabaseManagerImpl,
        private val activityType: ActivityType,
        private val latLng: LatLng,
        private val date: Date,
        private val user: User,
        private val comment: String,
        private val checkInType: CheckInType,
        private val photoUrl: String,
        private val count: Int
    ) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            if (task.isSuccessful) {
                with(databaseManager) {
                    analytics.logEvent(
                        AnalyticsEvent.CheckIn(
                            activityType.analyticName,
                            latLng,
                            date,
                            user.userNameId,
                            comment.isNotEmpty()
                        )
                    )
                    // Logged in addition to the general CheckIn event, never instead of it.
                    if (checkInType == CheckInType.Public) {
                        analytics.logEvent(
                            AnalyticsEvent.CheckinPublic
                        )
                    }
                    if (comment.isNotEmpty()) {
                        analytics.logEvent(
                            AnalyticsEvent.CheckInPhoto(
                                photoUrl
                            )
                        )
                    }
                    // Ranges overlap, and the first match wins. So 5 logs Greater1, 10 logs
                    // Greater5 and 20 logs Greater10. A count of 0 or below matches nothing, so no
                    // count event is logged.
                    count.let {
                        (when (it) {
                            in 1..5 -> AnalyticsEvent.CheckinCountGreater1
                            in 5..10 -> AnalyticsEvent.CheckinCountGreater5
                            in 10..20 -> AnalyticsEvent.CheckinCountGreater10
                            in 20..Int.MAX_VALUE -> AnalyticsEvent.CheckinCountGreater20
                            else -> null
                        })?.let(analytics::logEvent)
                    }
                }
            }
        }
    }

    /**
     * Both writes are queued on the same batch, so they commit together or not at all.
     */
    class BatchSetFunction(
        val refA: DocumentReference,
        val mapB: Map<String, Any?>,
        val refC: DocumentReference,
        val mapD: Map<String, Any?>
    ) : WriteBatch.Function {
        override fun apply(batch: WriteBatch) {
            // These calls will be executed together.
            batch.set(refA, mapB, SetOptions.merge())
            // Without options, refC's document is replaced entirely by mapD.
            batch.set(refC, mapD)
        }
    }

    class QueryListener constructor(val scope: ProducerScope<QueryEvent>) :
        EventListener<QuerySnapshot> {
        /**
         * A null value means the query failed. The error is not forwarded, and the event is
         * skipped.
         */
        override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
            if (value != null) {
                // The listener passes itself along, so the receiver can tell which query produced
                // the snapshot.
                scope.offerCatching(QueryEvent(this, value))
            }
        }
    }

    /**
     * Lets a registration be removed through a plain function value.
     */
    class RemoveQueryListenerAction constructor(val listenerRegistration: ListenerRegistration) :
        () -> Unit {
        override fun invoke() {
            listenerRegistration.remove()
        }
    }

}
