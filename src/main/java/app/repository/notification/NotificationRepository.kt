package app.repository.notification

import org.koin.core.KoinComponent

interface NotificationRepository : KoinComponent {
    suspend fun subscribeOnSelf()
    suspend fun sendCheckInPush()
    suspend fun subscribeToTopics(topics: List<String>)
    /**
     * Payload is passed through to the network manager unchanged.
     */
    suspend fun sendDataPush(payload: Map<String, Any>)
    suspend fun unsubscribeFromTopics(topics: List<String>)
}
