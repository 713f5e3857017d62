/*
 * Handles notification actions as a started service: onStartCommand reads the intent's action and
 * extras, builds the matching action object and launches it in a coroutine on the IO dispatcher. A
 * second pass over the same action puts the service in the foreground with a silent notification
 * for the location, cheers and stay actions. A foreground start from
 * ContextCompat.startForegroundService, as CloudMessagingService does for the location action, is
 * therefore matched by a startForeground call. Null or unknown actions launch nothing and skip the
 * foreground step.
 */
package app.sybelio.android.model.cloud_messaging

import android.content.Intent
import app.dopamine.android.R
import app.sybelio.android.core.platform.service.CoroutineService
import app.sybelio.android.model.cloud_messaging.action.DisplayLocationNotificationCoroutine
import app.sybelio.android.model.cloud_messaging.action.SendCheersCoroutine
import app.sybelio.android.model.cloud_messaging.action.SendCustomReplyAction
import app.sybelio.android.model.cloud_messaging.action.SendStayAction
import app.sybelio.android.model.cloud_messaging.entity.LocationMessage
import app.chat.ChatRepository
import app.friend.repository.FriendRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.UserRepository
import app.repository.settings.SettingsRepository
import app.notifications.NotificationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class BackgroundActionService : CoroutineService() {

    /**
     * Resolved lazily from Koin on first access; being internal, they can be read by other code in
     * the module that holds a reference to this service.
     */
    internal val actionStore by inject<UserRepository>()
    internal val channelStore by inject<SettingsRepository>()
    internal val foregroundStore by inject<FriendRepository>()
    internal val notificationStore by inject<ChatRepository>()
    internal val handlerStore by inject<NotificationRepository>()

    /**
     * The two when blocks run in order: the first only launches coroutines and returns at once,
     * the second calls startForeground synchronously, so the foreground notification is up before
     * onStartCommand returns while the launched work may still be running.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {

        // each known action runs in its own coroutine on the IO dispatcher

        when (intent?.action) {

            "action.stay_seated" -> {

                // A missing string extra gives null, which is passed on unchanged; a missing
                // notification id falls back to -1.
                val cacheKey = intent.getStringExtra("extra.user_name_id")
                val notificationId = intent.getIntExtra("extra.notification_id", -1)

                // Each action runs on the IO dispatcher, so onStartCommand returns before the work
                // ends. The action objects do their work in execute(), not in
                // their constructors.
                launch(Dispatchers.IO) {
                    SendStayAction(
                        service = this@BackgroundActionService,
                        userId = cacheKey,
                        notificationId = notificationId
                    )
                        .execute()
                }
            }

            "action.custom_reply" -> {

                // The whole intent goes to the action as well, because text typed into a
                // notification's inline reply arrives as RemoteInput results on the intent, not as
                // a plain extra.
                val customReply = intent.getStringExtra("extra.reply")
                val cacheKey = intent.getStringExtra("extra.user_name_id")
                val notificationId = intent.getIntExtra("extra.notification_id", -1)

                launch(Dispatchers.IO) {
                    SendCustomReplyAction(
                        service = this@BackgroundActionService,
                        replyKey = customReply,
                        otherUserId = cacheKey,
                        intent = intent,
                        notificationId = notificationId
                    )
                        .execute()
                }
            }

            "action.cheers" -> {

                val cacheKey = intent.getStringExtra("extra.user_name_id")
                val notificationId = intent.getIntExtra("extra.notification_id", -1)

                launch(Dispatchers.IO) {
                    SendCheersCoroutine(
                        context = this@BackgroundActionService,
                        cacheKey = cacheKey,
                        notificationId = notificationId,
                    )
                }
            }

            "action.location_notification" -> {

                // Parcelled by CloudMessagingService for a checkin payload; each of the three
                // texts may be null if the push data lacked it.
                val locationMessage = intent.getParcelableExtra<LocationMessage>("extra.location_message")
                val cheersText = intent.getStringExtra("extra.cheers_text")
                val stayText = intent.getStringExtra("extra.stay_text")
                val customText = intent.getStringExtra("extra.custom_text")
                val notificationId = intent.getIntExtra("extra.notification_id", -1)

                launch(Dispatchers.IO) {
                    DisplayLocationNotificationCoroutine(
                        context = this@BackgroundActionService,
                        locationMessage = locationMessage,
                        notificationId = notificationId,
                        cheersText = cheersText,
                        stayText = stayText,
                        customText = customText,
                    )
                }
            }

        }

        // these actions keep the service in the foreground with a notification

        when (intent?.action) {

            "action.location_notification", "action.cheers", "action.stay_seated" -> {

                // Sound is off so this status notification stays silent, and the fixed id 80802
                // means repeated starts update one notification instead of adding more.
                val notification = NotificationHelper.createNotification(
                    context = this,
                    title = getString(R.string.app_name),
                    body = getString(R.string.background_work),
                    channelId = "background_service",
                    channelName = "Background service5",
                    allowSound = false
                )

                startForeground(80802, notification)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }
}
