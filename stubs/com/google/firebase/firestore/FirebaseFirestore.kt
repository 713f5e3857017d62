// Stand-in for Cloud Firestore (FirebaseFirestore, CollectionReference, DocumentReference, Query, WriteBatch,
// snapshot listeners): one process-wide in-memory database. Documents are kept by their full path
// ("users/u1/locationHistory/h1"), so subcollections and collection groups are path matches. Writes apply at once
// and their Tasks are already complete; every snapshot listener gets a first snapshot on registration and another
// after each write that changes what it watches, always posted to the main looper. clearPersistence() empties the
// database and drops all listeners (for tests). A write that creates a document runs the backend's trigger for it
// (Triggers, beside the Functions stand-in) within the same write.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.functions.Triggers

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

enum class MetadataChanges { EXCLUDE, INCLUDE }

class FirebaseFirestore private constructor() {
    private val docs = HashMap<String, Fields>()
    private val listeners = ArrayList<Watch<*>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun collectionGroup(collectionId: String) = Query(this, collectionId, group = true)

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> = WriteBatch(this).also { batchFunction.apply(it) }.commit()

    /**
     * Works at any time and wipes the data itself, while the real call only clears the local cache
     * and fails while the instance is in use.
     */
    fun clearPersistence(): Task<Void> = synchronized(this) {
        docs.clear()
        listeners.onEach { it.active = false }.clear()
        done()
    }

    internal fun read(path: String): Fields? = synchronized(this) { docs[path] }

    internal fun <R> read(block: (Map<String, Fields>) -> R): R = synchronized(this) { block(docs) }

    /** Applies [block] to the documents, then tells every listener whose view changed. */
    internal fun write(block: (MutableMap<String, Fields>) -> Unit): Task<Void> = synchronized(this) {
        val before = docs.keys.toHashSet()
        block(docs)
        (docs.keys - before).forEach { Triggers.created(docs, it) }
        listeners.forEach { it.check() }
        done()
    }

    /** [next] gives the snapshot to deliver now, or null when nothing changed since the last one. */
    internal fun <T> listen(listener: EventListener<T>, next: (Map<String, Fields>) -> T?): ListenerRegistration =
        synchronized(this) { Watch(listener, next).also { listeners += it; it.check() } }

    private inner class Watch<T>(val listener: EventListener<T>, val next: (Map<String, Fields>) -> T?) : ListenerRegistration {
        @Volatile var active = true

        fun check() {
            val snapshot = next(docs) ?: return
            Handler(Looper.getMainLooper()).post { if (active) listener.onEvent(snapshot, null) }
        }

        override fun remove() {
            active = false
            synchronized(this@FirebaseFirestore) { listeners.remove(this) }
        }
    }

    companion object {
        private val instance = FirebaseFirestore()
        @JvmStatic fun getInstance() = instance
        internal fun done(): Task<Void> = Tasks.forResult(null)
    }
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    private val parent: String,
    private val group: Boolean = false,
    private val filters: List<(Fields) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long = -1,
    private val after: List<Any?>? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun copy(
        filter: ((Fields) -> Boolean)? = null,
        order: Pair<String, Direction>? = null,
        limit: Long = this.limit,
        after: List<Any?>? = this.after
    ) = Query(db, parent, group, filters + listOfNotNull(filter), orders + listOfNotNull(order), limit, after)

    private fun where(field: String, test: (Any?) -> Boolean) = copy(filter = { fieldAt(it, field).let { v -> v !== MISSING && test(v) } })

    fun whereEqualTo(field: String, value: Any?) = norm(value).let { v -> where(field) { cmp(it, v) == 0 } }
    /**
     * An empty list matches nothing and the list has no size cap, whereas the real whereIn rejects
     * an empty list and caps its length.
     */
    fun whereIn(field: String, values: List<Any?>) = values.map(::norm).let { vs -> where(field) { x -> vs.any { cmp(x, it) == 0 } } }
    fun whereArrayContains(field: String, value: Any) = norm(value).let { v -> where(field) { x -> (x as? List<*>)?.any { cmp(it, v) == 0 } == true } }
    fun whereGreaterThan(field: String, value: Any) = norm(value).let { v -> where(field) { rank(it) == rank(v) && cmp(it, v) > 0 } }
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) = copy(order = field to direction)
    /**
     * Accepts any number: zero gives no documents and a negative one no limit, while the real
     * Query rejects a limit that is not positive.
     */
    fun limit(limit: Long) = copy(limit = limit)
    fun startAfter(vararg fieldValues: Any) = copy(after = fieldValues.map(::norm))

    fun get(): Task<QuerySnapshot> = Tasks.forResult(db.read { snapshot(run(it), emptyMap()) })

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = addSnapshotListener(MetadataChanges.EXCLUDE, listener)

    /**
     * metadataChanges is ignored; since every snapshot here comes from the server, there are no
     * metadata-only changes to deliver.
     */
    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<QuerySnapshot>): ListenerRegistration {
        var last: Map<String, Fields>? = null
        return db.listen(listener) { docs ->
            val now = run(docs)
            val snapshot = snapshot(now, last ?: emptyMap())
            if (last != null && snapshot.documentChanges.isEmpty()) null else snapshot.also { last = now }
        }
    }

    /** The matching documents in query order, by path. */
    private fun run(docs: Map<String, Fields>): Map<String, Fields> {
        var result = docs.entries.filter { (path, fields) ->
            val collection = path.substringBeforeLast('/')
            (if (group) collection.substringAfterLast('/') == parent else collection == parent) &&
                filters.all { it(fields) } && orders.all { fieldAt(fields, it.first) !== MISSING }
        }.sortedWith { a, b -> position(a.value, orders.map { fieldAt(b.value, it.first) }).takeIf { it != 0 } ?: a.key.compareTo(b.key) }
        after?.let { cursor -> result = result.filter { position(it.value, cursor) > 0 } }
        if (limit >= 0) result = result.take(limit.toInt())
        return result.associateTo(LinkedHashMap()) { it.key to it.value }
    }

    /** Where [fields] stand against [values] of the ordered fields, in query order. */
    private fun position(fields: Fields, values: List<Any?>): Int {
        for ((order, value) in orders.zip(values)) {
            val c = cmp(fieldAt(fields, order.first), value)
            if (c != 0) return if (order.second == Direction.DESCENDING) -c else c
        }
        return 0
    }

    private fun snapshot(now: Map<String, Fields>, old: Map<String, Fields>): QuerySnapshot {
        val removed = old.filterKeys { it !in now }.map { DocumentChange(DocumentChange.Type.REMOVED, QueryDocumentSnapshot(it.key, it.value)) }
        val changed = now.filter { old[it.key] != it.value }.map {
            DocumentChange(if (it.key in old) DocumentChange.Type.MODIFIED else DocumentChange.Type.ADDED, QueryDocumentSnapshot(it.key, it.value))
        }
        return QuerySnapshot(now.map { QueryDocumentSnapshot(it.key, it.value) }, removed + changed)
    }
}

class CollectionReference internal constructor(db: FirebaseFirestore, private val path: String) : Query(db, path) {
    fun document(documentPath: String) = DocumentReference(db, "$path/$documentPath")

    fun document() = document((1..20).map { ID_CHARS.random() }.joinToString(""))

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

class DocumentReference internal constructor(private val db: FirebaseFirestore, internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(db, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(path, db.read(path)))

    fun set(data: Any): Task<Void> = db.write { it[path] = written(it[path], data, merge = false) }

    fun set(data: Any, options: SetOptions): Task<Void> = db.write { it[path] = written(it[path], data, merge = true) }

    fun update(data: Map<String, Any?>): Task<Void> {
        var found = true
        val task = db.write { docs -> docs[path]?.let { docs[path] = updated(it, data) } ?: run { found = false } }
        return if (found) task else Tasks.forException(FirebaseFirestoreException("NOT_FOUND: No document to update: $path"))
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update((listOf(field, value) + moreFieldsAndValues).chunked(2).associate { (k, v) -> k as String to v })

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = addSnapshotListener(MetadataChanges.EXCLUDE, listener)

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<DocumentSnapshot>): ListenerRegistration {
        var last: Any? = MISSING
        return db.listen(listener) { docs ->
            val now = docs[path]
            if (last !== MISSING && now == last) null else DocumentSnapshot(path, now).also { last = now }
        }
    }
}

class WriteBatch internal constructor(private val db: FirebaseFirestore) {
    private val writes = ArrayList<(MutableMap<String, Fields>) -> Unit>()

    operator fun set(documentRef: DocumentReference, data: Any) = apply { writes += { it[documentRef.path] = written(it[documentRef.path], data, merge = false) } }

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions) =
        apply { writes += { it[documentRef.path] = written(it[documentRef.path], data, merge = true) } }

    fun delete(documentRef: DocumentReference) = apply { writes += { it.remove(documentRef.path) } }

    internal fun commit() = db.write { docs -> writes.forEach { it(docs) } }

    fun interface Function {
        fun apply(batch: WriteBatch)
    }
}
