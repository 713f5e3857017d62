/*
 * Declares suspend operations for subscribing to and unsubscribing from message topics, one at a
 * time or as a list, on a Koin component.
 */
package app.sybelio.android.model.cloud_messaging.action

import org.koin.core.KoinComponent

interface TopicManager : KoinComponent {
    suspend fun subscribeToTopic(topic: String)
    suspend fun unsubscribeFromTopic(topic: String)
    suspend fun subscribeToTopics(topics: List<String>)
    suspend fun unsubscribeFromTopics(topics: List<String>)
}
