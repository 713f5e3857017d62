/*
 * Handles push notifications: subscribing the user to a topic built from the value getAvatarUrl
 * returns, sending check-in and data pushes through NetworkManager, and forwarding topic changes
 * to TopicManager. AppSettings and the logger come lazily from Koin.
 */
package app.repository.notification

import app.analytics.AnalyticsLogger
import app.auth.AuthManager
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.model.cloud_messaging.action.TopicManager
import app.sybelio.android.remote.RemoteDataSource
import app.network.cloud.NetworkManager
import app.remoteconfig.impl.AppSettings
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.coroutines.tasks.await
import org.koin.core.inject
import java.util.Locale

class NotificationRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: RemoteDataSource,
    private val networkManager: NetworkManager,
    private val cloudMessagingManager: TopicManager
) : NotificationRepository {

    private val settings: AppSettings by inject()
    private val logger: AnalyticsLogger by inject()

    override suspend fun subscribeOnSelf() {
        // Suspends until the Firebase instance ID task finishes; its result is discarded, and a
        // failed task throws out of this method.
        FirebaseInstanceId.getInstance()
            .instanceId
            .await()
        val avatarKey = databaseManager.getAvatarUrl(authManager.getUserId())
        if (settings.isForceInviteEnabled()) {
            val topic = "self_$avatarKey"
            // Keep only the characters allowed in a topic name
            val allowedChars = "abcdefghijklmnopqrstuvwxyz0123456789_-".toCharArray().toHashSet()
            // Locale.ENGLISH keeps lowercasing independent of device locale; e.g. key "AB.c"
            // becomes "self_ab.c", then "self_abc".
            val lowerTopic = topic.toLowerCase(Locale.ENGLISH)
            val filteredTopic = lowerTopic.filter { it in allowedChars }

            val safeTopic = if (filteredTopic.isEmpty()) "weirdo" else filteredTopic
            cloudMessagingManager.subscribeToTopic(safeTopic)
            return
        }
        // With the setting off, the unfiltered key is used as the topic.
        cloudMessagingManager.subscribeToTopic("self_$avatarKey")
    }

    override suspend fun sendCheckInPush() {
        // Success is logged only once the send returns; any Exception is logged as an error event
        // instead of reaching the caller.
        try {
            networkManager.sendCheckinPush()
            logger.logEvent(AnalyticsEvent.CheckinPushSent)
        } catch (e: Exception) {
            logger.logEvent(AnalyticsEvent.SendCheckinPushError)
        }
    }

    override suspend fun subscribeToTopics(topics: List<String>) {
        cloudMessagingManager.subscribeToTopics(topics)
    }

    override suspend fun sendDataPush(payload: Map<String, Any>) {
        networkManager.sendPush(payload)
    }

    override suspend fun unsubscribeFromTopics(topics: List<String>) {
        cloudMessagingManager.unsubscribeFromTopics(topics)
    }
}
