/*
 * Builds and posts a high-importance notification for a location message, with three action
 * buttons and a tap target. The cheers and stay buttons send intents back to
 * BackgroundActionService, carrying the user id and notificationId. The reply button and the
 * notification body open PushNotificationActivity. Labels come from the caller or, when null, from
 * localized appSettings strings. A null message skips everything.
 */
package app.sybelio.android.model.cloud_messaging.action

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import app.util.IntentArgsBuilder
import app.sybelio.android.feature.push_notification.PushNotificationActivity
import app.sybelio.android.model.cloud_messaging.BackgroundActionService
import app.sybelio.android.model.cloud_messaging.entity.LocationMessage
import app.dopamine.android.R
import app.util.common.createNotificationBuilder
import app.util.common.formatWithLocale
import app.util.common.getNotificationManager
import kotlin.random.Random

@SuppressLint("CheckResult", "InlinedApi")
suspend fun BackgroundActionService.displayLocationNotification(
    message: LocationMessage?,
    notificationId: Int,
    cheersTitle: String?,
    stayText: String?,
    replyTitle: String?,
) {
    message?.let {
        // Runs before the formatWithLocale fallbacks further down, which also go through
        // appSettings.
        appSettings.fetchRemoteConfig()

        val store = foregroundStore
        val user = store.getUser(it.userNameId)
        // Takes the first activity type whose id equals the message's drinkId, and leaves
        // activityType null when none matches.
        user.activityType = channelStore.getActivityTypes(null).firstOrNull { type -> type.id == it.drinkId }


        val locationIntent = IntentArgsBuilder.buildArgsIntent(
            "app.sybelio.location",
            user.userNameId,
        )
        locationIntent.component = ComponentName(this, PushNotificationActivity::class.java)
        // Combining CLEAR_TASK with NEW_TASK starts the activity in a fresh task and clears any
        // existing one, as a launch from a notification needs.
        locationIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        // A random request code keeps each PendingIntent distinct, so intents for different
        // notifications don't overwrite each other's extras; FLAG_CANCEL_CURRENT drops any equal
        // one first.
        val locationPendingIntent = PendingIntent.getActivity(
            this,
            Random.nextInt(),
            locationIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )

        // Routed back to this service with notificationId, so the cheers handler can cancel this
        // exact notification; sendCheers cancels only when the id is not -1.
        val cheersIntent =
            Intent(this, BackgroundActionService::class.java)
                .setAction("action.cheers")
                .putExtra("extra.user_name_id", it.userNameId)
                .putExtra("extra.notification_id", notificationId)
        val cheersPendingIntent = PendingIntent.getService(
            this,
            Random.nextInt(),
            cheersIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val replyIntent = IntentArgsBuilder.buildArgsIntent(
            "app.sybelio.reply",
            it.title,
            it.body,
            it.userNameId
        )
        replyIntent.component = ComponentName(this, PushNotificationActivity::class.java)
        replyIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        val replyPendingIntent = PendingIntent.getActivity(
            this,
            Random.nextInt(),
            replyIntent,
            PendingIntent.FLAG_CANCEL_CURRENT
        )

        // Mirrors the cheers intent, with the stay action and the same two extras.
        val stayIntent = Intent(this, BackgroundActionService::class.java)
            .setAction("action.stay_seated")
            .putExtra("extra.user_name_id", it.userNameId)
            .putExtra("extra.notification_id", notificationId)
        val stayPendingIntent = PendingIntent.getService(
            this,
            Random.nextInt(),
            stayIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        val title = it.title
        val body = it.body

        // Resource URI built from this package's name and the raw sound's resource id, shared by
        // the channel and the builder.
        val soundUri =
            Uri.parse("android.resource://${packageName}/${R.raw.sound_beer}")

        // Each Triple holds the icon, label and intent; array order is the order the buttons
        // appear in.
        val actions: Array<Triple<Int, CharSequence, PendingIntent>> =
            arrayOf(
                Triple(
                    R.drawable.ic_notification,
                    cheersTitle ?: appSettings.formatWithLocale("overlay_cheers_title"),
                    cheersPendingIntent
                ),
                Triple(
                    R.drawable.ic_notification,
                    stayText ?: appSettings.formatWithLocale("friend_action_sheet_stay"),
                    stayPendingIntent
                ),
                Triple(
                    R.drawable.ic_notification,
                    replyTitle ?: appSettings.formatWithLocale("send_custom_reply_title"),
                    replyPendingIntent
                )
            )

        // Channels exist only from API 26. A channel's sound can't change once the id exists, so
        // later calls with new audio settings have no effect. Older devices use the builder's
        // setSound instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "checkin_channel",
                "Checkin channel",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.setSound(
                soundUri,
                AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            )
            applicationContext.getNotificationManager().createNotificationChannel(channel)
        }
        // Uses the same channel id as above, so on API 26+ the channel's importance and sound
        // apply.
        val builder = applicationContext.createNotificationBuilder("checkin_channel")
        builder.setSmallIcon(R.drawable.ic_notification)
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(body)
            .setSound(soundUri)
            .also { actionBuilder ->
                for (action in actions) {
                    actionBuilder.addAction(action.first, action.second, action.third)
                }
            }
            .setContentIntent(locationPendingIntent)
        val notification = builder.build()
        // Posting with an id already showing replaces that notification rather than adding a
        // second one.
        applicationContext.getNotificationManager()
            .notify(notificationId, notification)

        stopSelf()
    }
}

/**
 * Forwards to the extension function, with customText becoming replyTitle.
 */
suspend fun DisplayLocationNotificationCoroutine(
    context: BackgroundActionService,
    locationMessage: LocationMessage?,
    notificationId: Int,
    cheersText: String?,
    stayText: String?,
    customText: String?,
) = context.displayLocationNotification(locationMessage, notificationId, cheersText, stayText, customText)
