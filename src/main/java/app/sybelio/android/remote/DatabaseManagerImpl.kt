/*
 * Implements the remote data source on Cloud Firestore. One-shot reads and writes are suspend
 * functions that await each Firestore task. The observe and subscribe methods wrap snapshot
 * listeners in callbackFlow or channelFlow and remove the listener in awaitClose once collection
 * ends. Data sits on users documents and their preferences, stats, locationHistory and
 * handledSuggestions subcollections, with conversations under chat/{id}/messages and badge counts
 * in chatMetaData. Multi-document writes go through runBatch with WriteBatch.Function objects; the
 * createCheckIn and saveLocation batches are started but not awaited. Some writes log analytics
 * events afterwards, and check-ins log them only from the batch's completion listener.
 */
package app.sybelio.android.remote

import app.analytics.AnalyticsLogger
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.Message
import app.sybelio.android.entity.MessageType
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.Sender
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User
import app.sybelio.android.entity.exception.DataNotExistException
import app.sybelio.android.model.database.entity.ChatFirebase
import app.sybelio.android.model.database.entity.LocationHistoryFirebase
import app.sybelio.android.model.database.entity.StatisticsFirebase
import app.firebase.mapper.LocationHistoryMapper
import app.firebase.mapper.MessageMapper
import app.sybelio.android.model.database.entity.PreferencesFirebase
import app.firebase.mapper.UserMapper
import app.logging.Logger
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.firestore.ktx.toObject
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.koin.core.inject
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

/**
 * Every operation goes through the shared Firebase.firestore instance, so the class holds no
 * connection state of its own. Its only field is the analytics logger, which the nested
 * CheckInCompleteListener also reads through its reference back to this object.
 */
class DatabaseManagerImpl : RemoteDataSource {

    /**
     * Resolved lazily through Koin on first access, so a missing binding surfaces at the first
     * logEvent call rather than at construction.
     */
    val analytics: AnalyticsLogger by inject()

    override suspend fun updateUserProfile(userId: String,
                                           snapchatId: String,
                                           snapchatName: String,
                                           snapchatBitmojiUrl: String?,
                                           lang: String,) {
        // Merge-writes only these four fields and leaves the rest of the user document intact,
        // creating the document if it does not exist. A null snapchatBitmojiUrl is stored as an
        // explicit null field rather than being skipped.
        Firebase.firestore.collection("users")
            .document(userId)
            .set(mapOf("snapchatId" to snapchatId,
                "snapchatName" to snapchatName,
                "snapchatBitmojiUrl" to snapchatBitmojiUrl,
                "lang" to lang), SetOptions.merge())
            .await()
    }

    override suspend fun removeFriend(userId: String, lang: String) {
        // Only the lang field is merged into the user document; nothing else on it is changed.
        Firebase.firestore.collection("users")
            .document(userId)
            .set(mapOf("lang" to lang), SetOptions.merge())
            .await()
    }

    /**
     * Several documents can share a userNameId, so the result is a list. A user is dropped only
     * when settings.appearOnUserSearch is explicitly false; missing settings or a missing flag
     * count as visible.
     */
    override suspend fun getFriends(userNameId: String): List<User> {
        return Firebase.firestore.collection("users")
            .whereEqualTo("userNameId", userNameId)
            .get()
            .await()
            .documents.map { UserMapper.fromSnapshot(it)
            }.filter { it.settings?.appearOnUserSearch ?: true }
    }

    override suspend fun skipUploadAvatar(userId: String) {
        // isUserActive treats this flag like an uploaded avatar.
        Firebase.firestore.collection("users")
            .document(userId)
            .set(mapOf("avatarUploadSkipped" to true), SetOptions.merge())
            .await()
    }

    /**
     * Throws DataNotExistException when the document is missing or has no fields. Otherwise it
     * reads the friends array, and an absent field gives an empty list. Each element is cast to
     * String, so a non-string entry, or a friends value that is not a list, makes the call fail
     * with ClassCastException.
     */
    override suspend fun getBlockedUserIds(userId: String): List<String> {
        val doc = Firebase.firestore.collection("users")
            .document(userId)
            .get()
            .await()

        if (doc.data.isNullOrEmpty()) {
            throw DataNotExistException("User data is null or empty")
        }

        val ids = doc.get("friends") as List<*>? ?: emptyList<String>()

        return ids.map { it as String }
    }

    override suspend fun changeName(userId: String, newDisplayName: String) {
        // Uses update, so the call fails when the user document does not exist instead of creating
        // it.
        Firebase.firestore.collection("users")
            .document(userId)
            .update("displayName",  newDisplayName)
            .await()
    }

    override suspend fun updateUser(user: User, map: Map<String, Any?>) {
        // Only user.id is read from the User. The map is nested under customActivityNames, and
        // with merge the keys it contains are replaced while other existing keys in that nested
        // map stay.
        Firebase.firestore.collection("users")
            .document(user.id)
            .set(mapOf("customActivityNames" to map), SetOptions.merge())
            .await()
    }

    override suspend fun getUser(userNameId: String): User {
        // Takes the first match only. When no document has this userNameId, first() throws
        // NoSuchElementException rather than returning null.
        return Firebase.firestore.collection("users")
            .whereEqualTo("userNameId", userNameId)
            .limit(1)
            .get()
            .await()
            .documents.first()
            .let {
                UserMapper.fromSnapshot(it)
            }
    }

    override suspend fun addFriend(
        userId: String,
        friendId: String
    ) {
        // Writes a nested entry keyed by userId with badgeCount 0 into the friend's chatMetaData
        // document; merge keeps the entries of other users in that document.
        Firebase.firestore.collection("chatMetaData").document(friendId)
            .set(mapOf(userId to mapOf("badgeCount" to 0L)), SetOptions.merge())
            .await()
    }

    override suspend fun fetchUser(userId: String): User {
        // No existence check is made; the snapshot goes straight to UserMapper.
        val doc =
            Firebase.firestore.collection("users").document(userId).get().await()

        return UserMapper.fromSnapshot(doc)
    }

    override suspend fun getAvatarUrl(userId: String): String {
        val doc =
            Firebase.firestore.collection("users").document(userId).get().await()
        // Returns the userNameId field of the user document and throws DataNotExistException when
        // that field is absent.
        return doc.getString("userNameId") ?: throw DataNotExistException("userNameId is not exist")
    }

    /**
     * Records a check-in in one batch. The user document receives the current activity, location,
     * texts and counter by merge, and a new locationHistory document gets a copy of the same
     * check-in. The counter comes from a fresh read of the user plus one, so a stored 4 becomes 5
     * in both documents.
     */
    override suspend fun createCheckIn(
        userId: String,
        activityType: ActivityType,
        checkInType: CheckInType,
        location: LatLng,
        lang: String,
        locationText: String,
        pushMessage: String,
        cheersText: String,
        stayText: String,
        customText: String,
        photoUrl: String,
        caption: String
    ) {
        val userDocReference = Firebase.firestore.collection("users").document(userId)
        // document() with no id generates a new random id locally, so each check-in creates a
        // separate history entry.
        val locationHistoryRef = userDocReference.collection("locationHistory").document()

        // This read must finish before the maps are built, because the counter and the User handed
        // to the analytics listener come from it.
        val user = fetchUser(userId)
        val checkinCounter = user.checkinCounter + 1
        // Taken before the writes, for the CheckIn analytics event only; it is independent of the
        // Firestore timestamps below.
        val date = Date()

        val notificationButtonTitles =
            hashMapOf(
                "cheersText" to cheersText,
                "stayText" to stayText,
                "customText" to customText
            )

        // One value is shared by currentLocationTimestamp, checkinDisplayTimestamp and, for a
        // photo check-in, lastPhotoCheckinTimestamp on the user, so these are equal.
        val timestamp = Timestamp.now()

        val userData = mutableMapOf<String, Any?>()
        userData["currentDrinkId"] = activityType.id
        userData["currentDrinkImageName"] = activityType.imageName
        userData["currentLocation"] = GeoPoint(location.latitude, location.longitude)
        userData["currentLocationText"] = locationText
        userData["currentLocationTimestamp"] = timestamp
        userData["checkinDisplayTimestamp"] = timestamp
        userData["os"] = "android"
        userData["clientSendsPush"] = true
        userData["pushMessage"] = pushMessage
        userData["checkinCounter"] = checkinCounter
        userData["checkinPhotoUrl"] = photoUrl
        userData["caption"] = caption
        userData["notificationButtonTitles"] = notificationButtonTitles
        // With an empty photoUrl, checkinPhotoUrl is still overwritten with an empty string, but
        // lastPhotoCheckinTimestamp keeps its previous value because the write merges.
        if (photoUrl.isNotEmpty()) {
            userData["lastPhotoCheckinTimestamp"] = timestamp
        }
        // Undefined, or any other type, stores an explicit null in publicCheckin instead of
        // leaving the previous value.
        userData["publicCheckin"] =
            when (checkInType) {
                CheckInType.Public -> true
                CheckInType.Private -> false
                else -> null
            }
        userData["lang"] = lang

        val historyData = mutableMapOf<String, Any?>()
        historyData["currentDrinkId"] = activityType.id
        historyData["currentDrinkImageName"] = activityType.imageName
        historyData["currentLocation"] = GeoPoint(location.latitude, location.longitude)
        historyData["currentLocationText"] = locationText
        // Each Timestamp.now() here is a separate call, so history timestamps can differ slightly
        // from the user's. saveLocation later compares the two at whole-second precision.
        historyData["currentLocationTimestamp"] = Timestamp.now()
        historyData["pushMessage"] = pushMessage
        historyData["checkinCounter"] = checkinCounter
        historyData["caption"] = caption
        // Unlike the user document, the history entry gets photo fields only when a photo URL was
        // given.
        if (photoUrl.isNotEmpty()) {
            historyData["checkinPhotoUrl"] = photoUrl
            historyData["lastPhotoCheckinTimestamp"] = Timestamp.now()
        }
        historyData["lang"] = lang

        // The batch is not awaited; the result is only reported to analytics.
        // The history entry is written without merge as a fresh document.
        Firebase.firestore.runBatch(BatchSetFunction(userDocReference, userData, locationHistoryRef, historyData))
            .addOnCompleteListener(
                    CheckInCompleteListener(
                        this,
                        activityType,
                        location,
                        date,
                        user,
                        photoUrl,
                        checkInType,
                        photoUrl,
                        checkinCounter
                    )
            )
    }

    /**
     * Returns null when no chat document exists for the pair. It throws DataNotExistException when
     * the document exists but cannot be converted to ChatFirebase.
     */
    override suspend fun getChat(userId: String, friendId: String): Chat? {
        val members = listOf(userId, friendId)
        // The chat document id is the sorted member ids joined together.
        val chatId = members.sorted().joinToString("")

        // Because the ids are sorted first, getChat("b7", "a3") and getChat("a3", "b7") both read
        // document a3b7.
        val chatSnapshot = Firebase.firestore.collection("chat").document(
            chatId).get().await()

        if (!chatSnapshot.exists()) {
            return null
        }

        val chat =
            chatSnapshot.toObject<ChatFirebase>() ?: throw DataNotExistException("Chat data is null or empty")
        // A missing field or a non-map value yields null. The cast checks only that the value is a
        // Map, not the types of its keys and values.
        val lastReadMessageIds =
            try {
                chatSnapshot.get("lastReadMessageIds") as? Map<String, String>
            } catch (e: Exception) {
                null
            }

        // The field and the document id are copied onto the converted object before the Chat is
        // built, which is why id!! below cannot fail.
        chat.lastMessageIds = lastReadMessageIds
        chat.id = chatSnapshot.id

        return Chat(
            id = chat.id!!,
            members = chat.members,
            lastMessageId = chat.lastMessageId,
            lastReadMessageIds = chat.lastMessageIds,
            version = chat.version,
        )
    }

    override suspend fun updateAvatar(userId: String, avatarUrl: String?, source: AvatarSource) {
        // Uses update, so it fails for a missing user document; a null avatarUrl is stored as an
        // explicit null.
        Firebase.firestore.collection("users").document(userId)
            .update(
                mapOf("avatarUrl" to avatarUrl,
                    "defaultAvatarSource" to source.source)).await()
    }

    /**
     * A user counts as active once they have a non-empty avatarUrl or have skipped the avatar
     * upload. A missing document or missing fields give false.
     */
    override suspend fun isUserActive(userId: String): Boolean {
        val userDocSnapshot =
            Firebase.firestore.collection("users").document(userId).get().await()
        val avatarUrl = userDocSnapshot.getString("avatarUrl")
        val isAvatarUrlExist = avatarUrl?.isNotEmpty() ?: false
        val isSkipped =
            userDocSnapshot.getBoolean("avatarUploadSkipped") ?: false

        return isAvatarUrlExist || isSkipped
    }

    /**
     * True only when userNameId is present and non-empty; a missing document gives false.
     */
    override suspend fun hasCheckedIn(userId: String): Boolean {
        val userDocSnapshot =
            Firebase.firestore.collection("users").document(userId).get().await()
        val userNameId = userDocSnapshot.getString("userNameId")
        return userNameId?.isNotEmpty() ?: false
    }

    /**
     * Documents the mapper cannot convert are dropped silently. Users are also dropped when
     * appearOnSuggestedFriends is explicitly false, while a missing setting counts as visible.
     */
    override suspend fun getUsersByIds(userIds: List<String>): List<User> {
        return Firebase.firestore.collection("users")
            .whereIn("userNameId", userIds)
            .get()
            .await()
            .documents.mapNotNull {
                try {
                    UserMapper.fromSnapshot(it)
                } catch (e: Exception) {
                    null
                }
            }.filter {
                it.settings?.appearOnSuggestedFriends ?: true
            }
    }

    /**
     * Merge-writes members and version 2 to the sorted-id chat document, then reads it back
     * through getChat to return a fully mapped Chat. members keeps the argument order, userId
     * first. Merge keeps any lastMessageId already stored when the chat already exists.
     */
    override suspend fun createChat(userId: String, friendId: String): Chat {
        val participants = listOf(userId, friendId)
        val newChatId = participants.sorted().joinToString("")

        val createChatData =
            mapOf("members" to participants,
                "version" to 2)
        Firebase.firestore.collection("chat").document(newChatId)
            .set(createChatData, SetOptions.merge())
            .await()

        // The set above was awaited, so the document exists here unless it was deleted in between.
        val chat = getChat(userId, friendId)!!

        return chat
    }

    /**
     * Overwrites checkinPhotoUrl of one locationHistory entry with a fixed placeholder image URL
     * rather than deleting the field. DeletePhoto is logged only after that write succeeded.
     */
    override suspend fun updateChatName(userId: String, locationHistoryId: String) {
        val updateCheckinPhotoUrlData =
            mapOf("checkinPhotoUrl" to "https://via.placeholder.com/720x1280/?text=Deleted")
        Firebase.firestore.collection("users").document(userId)
            .collection("locationHistory").document(locationHistoryId)
            .set(updateCheckinPhotoUrlData, SetOptions.merge())
            .await()

        analytics.logEvent(AnalyticsEvent.DeletePhoto)
    }

    /**
     * subscribeOnUser keeps its listener registered until collection stops, and each UserEvent is
     * invoked in map to yield the User.
     */
    override suspend fun observeUser(userId: String): Flow<User> = subscribeOnUser(userId).map { it() }

    /**
     * Emits the newest message across every messages subcollection whose read field equals null
     * and whose members array contains userId. An empty result emits nothing, so a user with no
     * such messages receives no value.
     */
    override suspend fun observeLastMessage(userId: String): Flow<Message> =
        callbackFlow {
            val unionRegistration =
                Firebase.firestore.collectionGroup("messages")
                    .whereEqualTo("read", null)
                    .whereArrayContains("members", userId)
                    .orderBy("created", Query.Direction.DESCENDING)
                    .limit(1)
                    .addSnapshotListener { value, error ->
                        if (error != null) {
                            // Cancels the producer scope, so the flow ends and the Firestore error
                            // itself is not passed to the collector.
                            cancel()
                        } else if (value != null && value.documents.isNotEmpty()) {
                            val lastMessage =
                                MessageMapper.fromSnapshot(value.documents[0])
                            // trySend does not suspend the listener; a value the channel cannot
                            // accept is dropped.
                            trySend(lastMessage)
                        }
                    }
            awaitClose { unionRegistration.remove() }
        }

    override suspend fun observeFriends(userId: String): Flow<List<User>> {
        // Only the user-document field name differs between observeFriends, observeNearbyUsers and
        // observeBlockedUsers.
        return channelFlow { FriendCollectionFlow("friends", userId).invoke(this) }
    }

    override suspend fun observeNearbyUsers(userId: String): Flow<List<User>> {
        return channelFlow { FriendCollectionFlow("sentFriendRequests", userId).invoke(this) }
    }

    override suspend fun observeBlockedUsers(userId: String): Flow<List<User>> {
        return channelFlow { FriendCollectionFlow("openFriendRequests", userId).invoke(this) }
    }

    /**
     * Returns one page of a chat's messages, newest first; a null after gives the first page. For
     * the next page, pass the created value of the last message returned, and startAfter skips
     * everything up to and including that timestamp in the descending order.
     */
    override suspend fun getMessagesSince(
        chatId: String,
        pageSize: Long,
        after: Timestamp?
    ): List<Message> {
        var query = Firebase.firestore.collection("chat")
            .document(chatId)
            .collection("messages")
            .orderBy("created", Query.Direction.DESCENDING)
            .limit(pageSize)
        if (after != null) {
            query = query.startAfter(after)
        }

        return query.get().await().documents.map {
            MessageMapper.fromSnapshot(it)
        }
    }

    /**
     * Each of these observers runs a subscription object inside channelFlow and invokes every
     * emitted event to produce the value the collector receives.
     */
    override suspend fun observeSuggestions(userId: String): Flow<List<Suggestion>> =
        channelFlow<HandledSuggestionsEvent> { HandledSuggestionsSubscription(userId)(this) }.map { it() }

    override suspend fun observeChatMetadata(userId: String): Flow<List<ChatMetadata>> =
        channelFlow<ChatsMetadataEvent> { ChatsMetadataSubscription(userId)(this) }.map { it() }

    override suspend fun observeCheckInStatistics(userId: String): Flow<CheckInStatistics> =
        subscribeOnStatistics(userId).map { it() }

    override suspend fun observeCurrentLocation(userId: String): Flow<LocationHistory> =
        channelFlow<NewLocationHistoryEvent> { NewLocationHistorySubscription(userId)(this) }.map { it() }

    override suspend fun observePreferences(userId: String): Flow<Preferences> =
        subscribeOnPreferences(userId).map { it() }

    override suspend fun observeLocationHistory(userId: String): Flow<LocationHistory> =
        channelFlow<DeleteLocationHistoryEvent> { DeleteLocationHistorySubscription(userId)(this) }.map { it() }

    /**
     * The timestamp is handed to UserStoriesSubscription, which decides which history entries are
     * emitted.
     */
    override suspend fun getLocationHistoryAfter(
        userId: String,
        timestamp: Timestamp
    ): Flow<List<LocationHistory>> =
        channelFlow<ChatMessagesEvent> { UserStoriesSubscription(userId, timestamp)(this) }.map { it() }

    /**
     * Stores only whole seconds, so a Timestamp of 1000 s and 500 ns is saved as 1000 under
     * seenPhotos.friendId. Merge keeps the entries of other friends, and subscribeOnPreferences
     * reads these values back only when they are Long.
     */
    override suspend fun updateLastSeen(userId: String, friendId: String, timestamp: Timestamp) {
        val seconds = timestamp.seconds
        val map =
            mapOf("seenPhotos" to mapOf(friendId to seconds))

        Firebase.firestore.collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(map, SetOptions.merge())
            .await()
    }

    override suspend fun setAppearUserSearch(
        userId: String,
        online: Boolean
    ) {
        // An update with a dotted path changes only the nested settings field and keeps its
        // siblings; it fails if the user document does not exist.
        Firebase.firestore.collection("users").document(userId)
            .update(mapOf("settings.appearOnUserSearch" to online)).await()
    }

    override suspend fun setAppearSuggestedFriends(
        userId: String,
        enabled: Boolean
    ) {
        // Same nested update as setAppearUserSearch, for appearOnSuggestedFriends.
        Firebase.firestore.collection("users").document(userId)
            .update(mapOf("settings.appearOnSuggestedFriends" to enabled)).await()
    }

    override suspend fun setCheckInOptions(
        userId: String,
        type: CheckInType
    ) {
        // Undefined writes an explicit null into publicCheckinIsOn instead of keeping the previous
        // choice. The preferences document is created if needed.
        val isCheckInPublic =
            when (type) {
                CheckInType.Public -> true
                CheckInType.Private -> false
                CheckInType.Undefined -> null
            }
        Firebase.firestore.collection("users")
            .document(userId).collection("preferences").document("preferences")
            .set(mapOf("publicCheckinIsOn" to isCheckInPublic), SetOptions.merge())
            .await()
    }

    override suspend fun setCheckInMapOptions(
        userId: String,
        type: CheckInType
    ) {
        // Same mapping as setCheckInOptions, stored in publicCheckinMapIsOn.
        val isMapVisible =
            when (type) {
                CheckInType.Public -> true
                CheckInType.Private -> false
                CheckInType.Undefined -> null
            }
        Firebase.firestore.collection("users")
            .document(userId).collection("preferences").document("preferences")
            .set(mapOf("publicCheckinMapIsOn" to isMapVisible), SetOptions.merge())
            .await()
    }

    /**
     * Clears the current check-in from the user document by deleting its fields through a merge;
     * currentLocation, currentLocationText and checkinCounter are left untouched. The Checkout
     * event takes the drink id from the passed User, not from the document, with -1 when it is
     * null.
     */
    override suspend fun saveUser(user: User) {
        val map =
            mutableMapOf<String, Any>(
                "currentLocationTimestamp" to FieldValue.delete(),
                "checkinDisplayTimestamp" to FieldValue.delete(),
                "currentDrinkImageName" to FieldValue.delete(),
                "currentDrinkId" to FieldValue.delete(),
                "pushMessage" to FieldValue.delete(),
                "caption" to FieldValue.delete(),
            )

        Firebase.firestore.collection("users").document(user.id)
            .set(map, SetOptions.merge()).await()

        analytics.logEvent(AnalyticsEvent.Checkout(user.currentDrinkId ?: -1L))
    }

    /**
     * Sends a text message from userId to friendId. It loads both users and resolves the chat id,
     * then writes the chat, both chatMetaData documents and the new message in one awaited batch.
     */
    override suspend fun updateUserDetails(
        content: String,
        userId: String,
        friendId: String,
        chatId: String?
    ) {
        // Both reads happen before any write. The message carries the author's userNameId as
        // senderId, while chat members and metadata documents use the users' document ids.
        val author = fetchUser(userId)
        val receiver = fetchUser(friendId)
        val now = Timestamp.now()

        val message =
            Message(
                content = content,
                created = now,
                sender =
                    Sender(
                        senderId = author.userNameId,
                        displayName = author.displayName
                    ),
                type = MessageType.Text,
            )

        // Reuse the given chat, else an existing one, else create it.
        val chat =
            chatId?.let { it } ?: (getChat(
                userId = userId,
                friendId = friendId
            )?.id
                ?: createChat(
                    userId = userId,
                    friendId = friendId
                ).id)

        val chatRef = Firebase.firestore.collection("chat").document(chat)
        // The id is generated locally before the batch, so the same id can be stored on the chat
        // as lastMessageId.
        val messageRef = chatRef.collection("messages").document()
        val messageId = messageRef.id

        val newChatData =
            hashMapOf<String, Any?>(
                "lastMessageId" to messageId,
                "lastReadMessageIds" to messageId,
                "members" to listOf(receiver.id, author.id),
                "version" to 2
            )

        val messageData =
            hashMapOf<String, Any?>(
                "created" to message.created,
                "senderId" to message.sender.senderId,
                "senderName" to message.sender.displayName,
                "content" to message.content,
                "type" to message.type.type
            )

        val receiverMetadataRef =
            Firebase.firestore.collection("chatMetaData").document(receiver.id)
        // FieldValue.increment raises the receiver's badgeCount on the server, so concurrent
        // senders add to the count instead of overwriting it. The author's badgeCount is set to 0.
        val receiverMetadata =
            hashMapOf<String, Any?>(
                "badgeCount" to FieldValue.increment(1),
                "message" to message.content,
                "messageType" to message.type.type,
                "timestamp" to Timestamp.now()
            )
        val authorMetaDataRef =
            Firebase.firestore.collection("chatMetaData").document(author.id)
        val authorMetadata =
            hashMapOf<String, Any?>(
                "badgeCount" to 0L,
                "message" to message.content,
                "messageType" to message.type.type,
                "timestamp" to Timestamp.now()
            )

        // The chat, both metadata documents and the message are written atomically, so metadata
        // never points at a message that was not stored.
        // The message is written without merge because its document id was just generated and is
        // new.
        Firebase.firestore.runBatch(
            UserWriteBatch(chatRef, newChatData, receiverMetadataRef, author, receiverMetadata,
                authorMetaDataRef, receiver, authorMetadata, messageRef, messageData)
        ).await()

        // Reached only when the batch succeeded, since a failed await throws; the message content
        // is passed as event data.
        analytics.logEvent(AnalyticsEvent.SendChatMessage(content))
    }


    /**
     * Appends one action entry to the handled array of the user's handledSuggestions/handled
     * document. arrayUnion skips an identical entry, but each entry carries its own timestamp, so
     * repeated responses normally add separate entries.
     */
    override suspend fun respondToSuggestion(
        userId: String,
        user: User,
        action: SuggestionAction
    ) {
        val actionData =
            mapOf(
                "action" to action.action,
                "timestamp" to Timestamp.now(),
                "userId" to user.id,
                "userNameId" to user.userNameId
            )

        val fieldValue = FieldValue.arrayUnion(actionData)
        val document =
            Firebase.firestore.collection("users").document(userId)
                .collection("handledSuggestions").document("handled")

        try {
            document.update("handled", fieldValue).await()
        } catch (e: FirebaseFirestoreException) {
            // The update fails when the document or field does not exist yet; create it then.
            val snapshot = document.get().await()

            // When the document and the handled field both exist, the failure has another cause
            // and the original exception is rethrown. Otherwise the document is created, or the
            // field added, with a one-element list.
            if (snapshot.exists() && snapshot.contains("handled")) throw e
            else {
                document
                    .set(
                        mapOf("handled" to listOf(actionData)),
                        SetOptions.merge()
                    )
                    .await()
            }
        }
    }

    /**
     * Undoes one check-in: decrements the matching drink counts in stats/checkinStats and clears
     * the user's current or photo check-in fields when they belong to this entry. The stats
     * document must exist, or DataNotExistException is thrown before anything is written. The
     * batch is not awaited, so write failures never reach the caller.
     */
    override suspend fun saveLocation(user: User, history: LocationHistory) {

        val userRef = Firebase.firestore.collection("users").document(user.id)
        val statRef = userRef.collection("stats").document("checkinStats")
        val historyRef = userRef.collection("locationHistory").document(history.id)
        val stat =
            statRef.get().await()
                .toObject<StatisticsFirebase>()
                ?: throw DataNotExistException("Stats data is null or empty")

        // A null history timestamp becomes 0 seconds, so such an entry never counts as within the
        // last day.
        history.currentLocationTimestamp?.toDate()?.time.let {
            val nowSeconds =
                (System.currentTimeMillis()) / 1000

            val timeSeconds = (it ?: 0) / 1000

            // Only check-ins of the last day count towards today's statistics.
            if (nowSeconds - timeSeconds <= 86400) {
                // For a check-in 3600 s ago the difference is 3600, at most 86400, so today's
                // count for its drink id, say 2, becomes 1. A count already at 0 stays 0.
                stat.today?.values?.get(history.currentDrinkId.toString())?.count?.let { count ->
                    if (count > 0) {
                        stat.today?.values?.get(history.currentDrinkId.toString())?.count =
                            count - 1
                    }
                }
            }
        }

        // The all-time count is decremented whatever the entry's age, again never below 0.
        stat.allTime?.get(history.currentDrinkId.toString())?.count?.let { count ->
            if (count > 0) {
                stat.allTime?.get(history.currentDrinkId.toString())?.count =
                    count - 1
            }
        }

        val updateFields =
            HashMap<String, Any>()

        // The comparison is at whole-second precision: when the user's latest photo check-in is
        // this entry, the photo fields and caption are removed from the user. If both timestamps
        // are null, the comparison is also true.
        if (user.lastPhotoCheckinTimestamp?.seconds == history.lastPhotoCheckinTimestamp?.seconds) {
            updateFields["checkinPhotoUrl"] = FieldValue.delete()
            updateFields["lastPhotoCheckinTimestamp"] = FieldValue.delete()
            updateFields["caption"] = FieldValue.delete()
        }

        // When this entry is the current check-in, its current-check-in fields are deleted and
        // publicCheckin is set to false; currentLocation and currentLocationText are kept.
        if (user.currentLocationTimestamp?.seconds == history.currentLocationTimestamp?.seconds) {
            updateFields["currentLocationTimestamp"] = FieldValue.delete()
            updateFields["checkinDisplayTimestamp"] = FieldValue.delete()
            updateFields["currentDrinkImageName"] = FieldValue.delete()
            updateFields["currentDrinkId"] = FieldValue.delete()
            updateFields["pushMessage"] = FieldValue.delete()
            updateFields["publicCheckin"] = false
        }

        Firebase.firestore.runBatch(StatisticsBatchWrite(userRef, updateFields, statRef, stat, historyRef))
    }

    /**
     * Returns one page of location history, newest first; to get the next page, pass the
     * currentLocationTimestamp of the last entry. Entries the mapper cannot convert are recorded
     * to Crashlytics, logged with their stack trace and left out, so a page can hold fewer than
     * pageSize items even when more exist.
     */
    override suspend fun getLocationHistory(
        userId: String,
        pageSize: Long,
        after: Timestamp?
    ): List<LocationHistory> {
        // The call order of limit and orderBy does not matter: Firestore orders the results before
        // applying the limit.
        var locationHistoryQuery = Firebase.firestore.collection("users")
            .document(userId)
            .collection("locationHistory")
            .limit(pageSize)
            .orderBy(
                "currentLocationTimestamp", Query.Direction.DESCENDING)

        if (after != null) {
            locationHistoryQuery = locationHistoryQuery.startAfter(after)
        }

        val locationHistoryResponse = locationHistoryQuery
            .get()
            .await()
            .documents
            .mapNotNull {
                try {
                    LocationHistoryMapper.fromSnapshot(it)
                } catch (e: Exception) {
                    val writer = StringWriter()
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace(PrintWriter(writer))
                    Logger.forest.logInfo(writer.toString())

                    null
                }
            }
        return locationHistoryResponse
    }

    /**
     * Re-emits on every change of the user document the users whose ids sit in the array field
     * named key. A missing or non-list field gives an empty list, empty strings are dropped, and a
     * listener error cancels the flow.
     */
    fun observeUserListByKey(key: String, userId: String): Flow<List<User>> =
        callbackFlow {
            val unionRegistration =
                Firebase.firestore.collection("users")
                    .document(userId)
                    .addSnapshotListener { value, error ->

                        if (error != null) {
                            cancel()
                        } else if (value != null) {
                            val ids =
                                (value.data?.get(key) as? List<String>)
                                    ?.filter(String::isNotEmpty) ?: listOf()

                            // The field holds user ids; load the users they refer to.
                            launch {
                                // fetchUser runs once per id in sequence, so n ids cost n document
                                // reads for every snapshot.
                                trySend(ids.map { fetchUser(it) })
                            }
                        }
                    }

            awaitClose { unionRegistration.remove() }
        }

    /**
     * Listener errors are ignored and do not end the flow. A snapshot of a missing document is
     * still passed to UserEvent.
     */
    suspend fun subscribeOnUser(userId: String): Flow<UserEvent> =
        channelFlow<UserEvent> {
            val registration = Firebase.firestore.collection("users")
                .document(userId).addSnapshotListener { snapshot, _ ->
                    if (snapshot != null) {
                        offerCatching { UserEvent(snapshot) }
                    }
                }
            awaitClose {
                registration.remove()
            }
        }

    /**
     * Listens to the whole preferences subcollection and uses its first document; the setters in
     * this class write only the document named preferences. With MetadataChanges.INCLUDE,
     * metadata-only changes also fire, and cached or empty snapshots are skipped, so only
     * server-confirmed values are emitted.
     */
    suspend fun subscribeOnPreferences(userId: String): Flow<PreferencesEvent> =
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
                        // Non-Long values are dropped, so {a: 1000, b: "x"} becomes {a: 1000}.
                        val seenPhotos = firebase.seenPhotos
                            ?.filter { pair -> pair.value is Long }
                            ?.mapValues { pair -> pair.value as Long }
                        val preferences = Preferences(
                            isPublicCheckinEnabled,
                            isMapPublicCheckinEnabled,
                            seenPhotos
                        )
                        offerCatching { PreferencesEvent(preferences) }
                    }
                }
            awaitClose {
                registration.remove()
            }
        }

    suspend fun subscribeOnStatistics(userId: String): Flow<StatisticsEvent> =
        channelFlow<StatisticsEvent> {
            // The snapshot is passed on even when it is null or the document is missing, and
            // errors are not checked.
            val registration = Firebase.firestore.collection("users")
                .document(userId).collection("stats").document("checkinStats")
                .addSnapshotListener { snapshot, _ ->
                    offerCatching { StatisticsEvent(snapshot) }
                }
            awaitClose {
                registration.remove()
            }
        }

    /**
     * Emits messages added to one chat after the subscription started. The first server snapshot
     * reports every existing message as ADDED, so the time check below filters those out.
     * Snapshots served from the local cache are skipped.
     */
    override suspend fun subscribeOnNewMessages(chatId: String): Flow<NewMessageEvent> =
        channelFlow<NewMessageEvent> {
            val currentDateTime = Timestamp.now()
            val listener = Firebase.firestore.collection("chat")
                .document(chatId).collection("messages").addSnapshotListener(
                    MetadataChanges.INCLUDE
                ) { snapshot, _ ->
                    if (null == snapshot || snapshot.metadata.isFromCache) {
                        return@addSnapshotListener
                    }

                    for (change in snapshot.documentChanges) {
                        if (change.type == DocumentChange.Type.ADDED) {
                            // The check compares whole seconds. Subscribing at 100.7 s gives a
                            // start of 100, so a message created at 100.9 s (seconds 100) is not
                            // emitted, while one at 101.0 s is.
                            val message = MessageMapper.fromSnapshot(change.document)
                            // Only messages created after the subscription started are emitted
                            if (message.created.seconds > currentDateTime.seconds) {
                                offerCatching {
                                    NewMessageEvent(
                                        message
                                    )
                                }
                            }
                        }
                    }
                }
            awaitClose {
                listener.remove()
            }
        }

    /**
     * Completion callback for the check-in batch. It logs analytics only when the batch succeeded,
     * and failures pass silently.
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
                    // Public adds CheckinPublic on top of the general CheckIn event; Private and
                    // Undefined add nothing.
                    if (checkInType == CheckInType.Public) {
                        analytics.logEvent(
                            AnalyticsEvent.CheckinPublic
                        )
                    }
                    // createCheckIn passes photoUrl as comment, so CheckInPhoto is logged exactly
                    // when a photo URL was given.
                    if (comment.isNotEmpty()) {
                        analytics.logEvent(
                            AnalyticsEvent.CheckInPhoto(
                                photoUrl
                            )
                        )
                    }
                    // The ranges overlap at their ends and the first matching branch wins. A count
                    // of 5 logs CheckinCountGreater1, 10 logs CheckinCountGreater5, 20 logs
                    // CheckinCountGreater10, 21 logs CheckinCountGreater20, and 0 or less logs
                    // nothing.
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
     * Batch body for createCheckIn: refA is merged with mapB, so its other fields survive, while
     * refC is overwritten entirely with mapD.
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
            batch.set(refC, mapD)
        }
    }
}
