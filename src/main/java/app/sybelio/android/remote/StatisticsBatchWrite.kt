/*
 * Groups three writes into one Firestore batch: merging the counter map, merging the statistics
 * object, and deleting the event document, so all three commit together or none do.
 */
package app.sybelio.android.remote

import app.sybelio.android.model.database.entity.StatisticsFirebase
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

class StatisticsBatchWrite(
    private val counterRef: DocumentReference,
    private val counterData: HashMap<String, Any>,
    private val statisticsRef: DocumentReference,
    private val statistics: StatisticsFirebase,
    private val eventRef: DocumentReference
) : WriteBatch.Function {

    override fun apply(writeBatch: WriteBatch) {
        // Merge leaves fields absent from counterData untouched.
        writeBatch.set(counterRef, counterData, SetOptions.merge())
        writeBatch.set(statisticsRef, statistics, SetOptions.merge())
        writeBatch.delete(eventRef)
    }
}
