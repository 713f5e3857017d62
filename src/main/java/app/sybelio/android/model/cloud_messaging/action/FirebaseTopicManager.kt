/*
 * Implements TopicManager by passing each subscribe or unsubscribe request to the
 * FirebaseMessaging instance. The list variants make one Firebase call per topic, in list order,
 * and make no call for an empty list.
 */
package app.sybelio.android.model.cloud_messaging.action

import com.google.firebase.messaging.FirebaseMessaging

class FirebaseTopicManager : TopicManager {

    /**
     * Fetched on first use, so creating the manager does not touch Firebase.
     */
    private val firebaseMessaging by lazy {
        FirebaseMessaging.getInstance()
    }

    // The returned tasks are not awaited; subscription completes in the background.
    override suspend fun subscribeToTopic(topic: String) {
        firebaseMessaging.subscribeToTopic(topic)
    }

    override suspend fun unsubscribeFromTopic(topic: String) {
        firebaseMessaging.unsubscribeFromTopic(topic)
    }

    override suspend fun subscribeToTopics(topics: List<String>) {
        topics.forEach { firebaseMessaging.subscribeToTopic(it) }
    }

    override suspend fun unsubscribeFromTopics(topics: List<String>) {
        topics.forEach { firebaseMessaging.unsubscribeFromTopic(it) }
    }
}
