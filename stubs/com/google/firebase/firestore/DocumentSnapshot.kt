// Stand-in for Cloud Firestore's snapshots (DocumentSnapshot, QueryDocumentSnapshot, QuerySnapshot, DocumentChange,
// SnapshotMetadata): read-only views of the in-memory store at one moment. Everything comes from the server here,
// so isFromCache and hasPendingWrites are always false.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

open class DocumentSnapshot internal constructor(internal val path: String, private val fields: Fields?) {
    val id: String get() = path.substringAfterLast('/')
    val metadata: SnapshotMetadata get() = SnapshotMetadata.SERVER

    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any?>? get() = norm(fields) as Map<String, Any?>?

    fun exists() = fields != null
    fun contains(field: String) = fieldAt(fields, field) !== MISSING
    fun get(field: String): Any? = fieldAt(fields, field).let { if (it === MISSING) null else norm(it) }
    fun getString(field: String) = get(field) as String?
    fun getLong(field: String) = (get(field) as Number?)?.toLong()
    fun getBoolean(field: String) = get(field) as Boolean?
    fun getTimestamp(field: String) = get(field) as Timestamp?
    fun <T> toObject(valueType: Class<T>): T? = fields?.let { toObject(it, valueType) }
}

class QueryDocumentSnapshot internal constructor(path: String, fields: Fields) : DocumentSnapshot(path, fields)

class QuerySnapshot internal constructor(
    private val docs: List<QueryDocumentSnapshot>,
    val documentChanges: List<DocumentChange>
) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = docs
    val metadata: SnapshotMetadata get() = SnapshotMetadata.SERVER
    val isEmpty: Boolean get() = docs.isEmpty()
    override fun iterator() = docs.iterator()
}

/**
 * Carries no old or new index, unlike the real DocumentChange.
 */
class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}

class SnapshotMetadata private constructor() {
    val isFromCache: Boolean get() = false
    fun hasPendingWrites() = false

    internal companion object {
        val SERVER = SnapshotMetadata()
    }
}
