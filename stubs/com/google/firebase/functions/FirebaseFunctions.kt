// Stand-in for Cloud Functions for Firebase (FirebaseFunctions, HttpsCallableReference, HttpsCallableResult,
// FirebaseFunctionsException): each callable the app invokes by name runs here, at once, against the in-memory
// Firestore, as the signed-in user where it needs one. users/{uid} holds userNameId, displayName, lang and the lists
// friends, openFriendRequests (received) and sentFriendRequests, all of userNameIds.
// - setUserDisplayName {displayName, lang}: sets both on the caller; the first call also gives the caller its
//   userNameId and searchUserNameId: the phone number, e-mail or custom-token uid it signed in with.
// - getCustomAuthToken {uid}: {token} that signInWithCustomToken turns into that uid.
// - sendFriendRequest, handleFriendRequest (accept or decline), deleteFriendRequest (take back a sent one),
//   deleteFriend: edit the lists of both users, found by userNameId.
// - getPublicCheckins {lat, long, precision}: the users checked in publicly whose location lies in the geohash cell
//   of `precision` characters around (lat, long) or in one of its eight neighbours, shaped as JSON brings them
//   (Int numbers, {seconds, nanoseconds}, {latitude, longitude}).
// - sendPush {topic, ...}: the other fields, as strings, go as a push to the topic.
// - sendCheckinPush: the caller's current check-in goes as a push of type "checkin" to the topic named by the
//   caller's userNameId (the topic its friends subscribe to).
// Unknown names and users fail with NOT_FOUND, a call that needs a signed-in user and has none with UNAUTHENTICATED.
// Triggers: the backend's Firestore triggers, run by the Firestore stand-in when a write creates a document. A new
// users/{uid} gets users/{uid}/stats/checkinStats with no counts (the app's statistics subscription needs it), and a new
// users/{uid}/locationHistory/{id} (a check-in) raises that document's allTime.{currentDrinkId}.count
// and today.values.{currentDrinkId}.count; today starts anew ({timestamp: now in seconds, values: {}}) once the stored
// one is more than a day old, the window in which the app shows today's counts.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Fields
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.fieldAt
import com.google.firebase.firestore.updated
import com.google.firebase.messaging.FirebaseMessaging

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()
        @JvmStatic fun getInstance() = instance
    }
}

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(): Task<HttpsCallableResult> = call(null)

    @Suppress("UNCHECKED_CAST")
    fun call(data: Any?): Task<HttpsCallableResult> = try {
        // Data other than a map fails here with INTERNAL, unlike Cloud Functions, whose call takes
        // any JSON-encodable value, and the task comes back already complete.
        Tasks.forResult(HttpsCallableResult(Callables.run(name, data as Map<String, Any?>? ?: emptyMap())))
    } catch (e: FirebaseFunctionsException) {
        Tasks.forException(e)
    } catch (e: Exception) {
        Tasks.forException(FirebaseFunctionsException("INTERNAL: $e", FirebaseFunctionsException.Code.INTERNAL))
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException internal constructor(message: String, val code: Code) : FirebaseException(message) {
    /**
     * Only three codes exist here, while the real Code enum also has OK, CANCELLED,
     * INVALID_ARGUMENT, PERMISSION_DENIED and others, and the real exception also carries details.
     */
    enum class Code { NOT_FOUND, UNAUTHENTICATED, INTERNAL }
}

private object Callables {
    private val PUBLIC_FIELDS = listOf(
        "userNameId", "displayName", "searchUserNameId", "lang", "snapchatId", "snapchatName", "snapchatBitmojiUrl",
        "snapchatSelfieUrl", "avatarUrl", "defaultAvatarSource", "currentDrinkId", "currentLocation", "currentLocationText",
        "currentLocationTimestamp", "caption", "pushMessage", "lastPhotoCheckinTimestamp", "checkinPhotoUrl"
    )

    private val users get() = FirebaseFirestore.getInstance().collection("users")

    fun run(name: String, data: Map<String, Any?>): Any? {
        fun arg(key: String) = data[key] as String
        when (name) {
            "setUserDisplayName" -> {
                val user = FirebaseAuth.getInstance().currentUser ?: throw error("UNAUTHENTICATED", FirebaseFunctionsException.Code.UNAUTHENTICATED)
                val ref = users.document(user.uid)
                val fields = hashMapOf("displayName" to data["displayName"], "lang" to data["lang"])
                if (ref.get().result.getString("userNameId").isNullOrEmpty()) {
                    fields["userNameId"] = user.identity
                    fields["searchUserNameId"] = user.identity.lowercase()
                }
                ref.set(fields, SetOptions.merge())
            }
            "getCustomAuthToken" -> return hashMapOf("token" to FirebaseAuth.customToken(arg("uid")))
            "sendFriendRequest" -> {
                val (me, friend) = arg("currentDisplayNameId") to arg("friendDisplayNameId")
                write(user(me) to mapOf("sentFriendRequests" to union(friend)), user(friend) to mapOf("openFriendRequests" to union(me)))
            }
            "handleFriendRequest" -> {
                val (me, other) = arg("currentDisplayNameId") to arg("potentialFriendDisplayNameId")
                val accepted = data["accepted"] as Boolean
                write(
                    user(me) to mapOf("openFriendRequests" to remove(other)) + (if (accepted) mapOf("friends" to union(other)) else emptyMap()),
                    user(other) to mapOf("sentFriendRequests" to remove(me)) + (if (accepted) mapOf("friends" to union(me)) else emptyMap())
                )
            }
            "deleteFriendRequest" -> {
                val (me, friend) = arg("currentUserNameId") to arg("friendUserNameId")
                write(user(me) to mapOf("sentFriendRequests" to remove(friend)), user(friend) to mapOf("openFriendRequests" to remove(me)))
            }
            "deleteFriend" -> {
                val (me, other) = arg("currentUserNameId") to arg("toUnfriendUserNameId")
                write(user(me) to mapOf("friends" to remove(other)), user(other) to mapOf("friends" to remove(me)))
            }
            "getPublicCheckins" -> {
                val precision = data["precision"] as Int
                val (lat, lng) = (data["lat"] as Number).toDouble() to (data["long"] as Number).toDouble()
                val (height, width) = 180.0 / (1L shl 5 * precision / 2) to 360.0 / (1L shl (5 * precision + 1) / 2)
                val cells = (-1..1).flatMap { y -> (-1..1).map { x -> geohash(lat + y * height, lng + x * width, precision) } }
                return users.whereEqualTo("publicCheckin", true).get().result.documents.filter { doc ->
                    val at = doc.get("currentLocation") as? GeoPoint
                    doc.contains("currentLocationTimestamp") && at != null && geohash(at.latitude, at.longitude, precision) in cells
                }.mapTo(ArrayList()) { doc ->
                    PUBLIC_FIELDS.filter { doc.contains(it) }.associateTo(hashMapOf<String, Any?>("uid" to doc.id)) { it to json(doc.get(it)) }
                }
            }
            "sendPush" -> push(arg("topic"), data - "topic")
            "sendCheckinPush" -> {
                val uid = FirebaseAuth.getInstance().currentUser?.uid ?: throw error("UNAUTHENTICATED", FirebaseFunctionsException.Code.UNAUTHENTICATED)
                val me = users.document(uid).get().result
                val at = me.get("currentLocation") as GeoPoint?
                val titles = (me.get("notificationButtonTitles") as Map<*, *>?).orEmpty().mapKeys { it.key.toString() }
                push(
                    me.getString("userNameId") ?: throw error("NOT_FOUND: user $uid", FirebaseFunctionsException.Code.NOT_FOUND),
                    titles + mapOf(
                        "type" to "checkin", "title" to me.getString("displayName"), "body" to me.getString("pushMessage"),
                        "userNameId" to me.getString("userNameId"), "latitude" to at?.latitude, "longitude" to at?.longitude,
                        "drinkId" to me.getLong("currentDrinkId")
                    )
                )
            }
            else -> throw error("NOT_FOUND: no function $name", FirebaseFunctionsException.Code.NOT_FOUND)
        }
        return null
    }

    private fun error(message: String, code: FirebaseFunctionsException.Code) = FirebaseFunctionsException(message, code)

    private fun user(userNameId: String): DocumentReference =
        users.whereEqualTo("userNameId", userNameId).limit(1).get().result.documents.firstOrNull()?.let { users.document(it.id) }
            ?: throw error("NOT_FOUND: user $userNameId", FirebaseFunctionsException.Code.NOT_FOUND)

    private fun union(userNameId: String) = FieldValue.arrayUnion(userNameId)
    private fun remove(userNameId: String) = FieldValue.arrayRemove(userNameId)

    private fun write(vararg changes: Pair<DocumentReference, Map<String, Any>>) =
        FirebaseFirestore.getInstance().runBatch { batch -> changes.forEach { (ref, fields) -> batch.set(ref, fields, SetOptions.merge()) } }

    private fun push(topic: String, data: Map<String, Any?>) =
        FirebaseMessaging.getInstance().send(topic, data.filterValues { it != null }.mapValues { it.value.toString() })

    private fun json(value: Any?): Any? = when (value) {
        is Long -> if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else value
        is Timestamp -> hashMapOf("seconds" to json(value.seconds), "nanoseconds" to value.nanoseconds)
        is GeoPoint -> hashMapOf("latitude" to value.latitude, "longitude" to value.longitude)
        else -> value
    }

    private fun geohash(latitude: Double, longitude: Double, length: Int): String {
        val lat = doubleArrayOf(-90.0, 90.0)
        val lng = doubleArrayOf(-180.0, 180.0)
        val hash = StringBuilder()
        var bit = 0
        var char = 0
        while (hash.length < length) {
            val (range, value) = if (bit % 2 == 0) lng to longitude else lat to latitude
            val mid = (range[0] + range[1]) / 2
            char = char shl 1
            if (value >= mid) { char = char or 1; range[0] = mid } else range[1] = mid
            if (++bit % 5 == 0) { hash.append("0123456789bcdefghjkmnpqrstuvwxyz"[char]); char = 0 }
        }
        return hash.toString()
    }
}

internal object Triggers {
    private val USER = Regex("users/[^/]+")
    private val CHECK_IN = Regex("users/([^/]+)/locationHistory/[^/]+")

    fun created(docs: MutableMap<String, Fields>, path: String) {
        val now = System.currentTimeMillis() / 1000
        if (USER.matches(path)) docs.getOrPut("$path/stats/checkinStats") {
            mapOf("today" to newToday(now), "allTime" to emptyMap<String, Any>())
        }
        val uid = CHECK_IN.matchEntire(path)?.groupValues?.get(1) ?: return
        val activity = docs[path]?.get("currentDrinkId") ?: return
        val statsPath = "users/$uid/stats/checkinStats"
        val stats = docs[statsPath].orEmpty()
        val day = (fieldAt(stats, "today.timestamp") as? Long)?.takeIf { now - it <= 86400 }
        val newDay = if (day == null) listOf("today" to newToday(now)) else emptyList()
        docs[statsPath] = updated(stats, (newDay + listOf(
            "today.values.$activity.count" to FieldValue.increment(1),
            "allTime.$activity.count" to FieldValue.increment(1)
        )).toMap())
    }

    /** Today's counts started anew at [now], with none yet. */
    private fun newToday(now: Long) = mapOf("timestamp" to now, "values" to emptyMap<String, Any>())
}
