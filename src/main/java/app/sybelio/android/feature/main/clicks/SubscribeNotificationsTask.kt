/*
 * Hands off to the notification repository's subscribeOnSelf and suspends until it returns.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel

class SubscribeNotificationsTask(private val viewModel: MainViewModel) {

    suspend fun run() {
        viewModel.notificationRepository.subscribeOnSelf()
    }
}
