/*
 * Receives Firebase push messages and routes each by the payload's type field. A complete checkin
 * payload is parcelled into a LocationMessage and handed to BackgroundActionService as a
 * foreground service start. A message payload becomes a local broadcast while the app is resumed,
 * and otherwise a notification with an inline reply action routed back to that service. Every
 * other payload, including incomplete ones, ends as a plain notification that opens
 * PushNotificationActivity. Every notification posted here uses id 10, so a new one replaces the
 * last.
 */
package app.sybelio.android.model.cloud_messaging

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dopamine.android.R
import app.remoteconfig.impl.AppSettings
import app.sybelio.android.feature.push_notification.PushNotificationActivity
import app.sybelio.android.model.cloud_messaging.entity.LocationMessage
import app.notifications.NotificationHelper
import app.util.IntentArgsBuilder
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.koin.core.KoinComponent
import org.koin.core.inject
import app.util.common.createNotificationBuilder
import app.util.common.formatWithLocale
import app.util.common.getNotificationManager
import timber.log.Timber
import kotlin.random.Random

class CloudMessagingService : FirebaseMessagingService(),
                              KoinComponent {

    /**
     * Read only to format the default reply label when the payload has no customText.
     */
    private val templateStore by inject<AppSettings>()

    override fun onMessageReceived(
        remoteMessage: RemoteMessage
    ) {

        // Falling back to the app name gives every branch below non-null title and body text.
        val title = remoteMessage.data["title"] ?: getString(R.string.app_name)
        val body = remoteMessage.data["body"] ?: getString(R.string.app_name)

        val cacheKey = remoteMessage.data["userNameId"]
        val secondaryCacheKey = remoteMessage.data["senderUserNameId"]

        val latitude = remoteMessage.data["latitude"]?.toDouble()
        val longitude = remoteMessage.data["longitude"]?.toDouble()

        val drinkId = remoteMessage.data["drinkId"]?.toLong()

        val type = remoteMessage.data["type"]

        // The is checks act as null checks that smart-cast the parsed values; if any of the five
        // is missing, e.g. a checkin without drinkId, the payload skips the message branch too and
        // lands in the last else.
        if (type == "checkin" && latitude is Double && longitude is Double && drinkId is Long && cacheKey != null) {

            val locationMessage = LocationMessage(
                cacheKey,
                title,
                body,
                latitude,
                longitude,
                drinkId,
            )

            val cheersText = remoteMessage.data["cheersText"]
            val stayText = remoteMessage.data["stayText"]
            val customText = remoteMessage.data["customText"]

            // Passes 10 as the notification id, the same id the other branches notify with.
            val intent = Intent(
                this,
                BackgroundActionService::class.java
            ).setAction("action.location_notification")
                .putExtra("extra.location_message", locationMessage)
                .putExtra("extra.notification_id", 10)
                .putExtra("extra.cheers_text", cheersText)
                .putExtra("extra.stay_text", stayText)
                .putExtra("extra.custom_text", customText)

            ContextCompat.startForegroundService(this, intent)
        } else if (type == "message" && secondaryCacheKey != null) {

            val customText = remoteMessage.data["customText"]

            // RESUMED means an activity of this process is in front, so the text goes as an
            // in-process broadcast to the open screen and no system notification is posted.
            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {

                val intent = IntentArgsBuilder.buildArgsIntent("app.sybelio.reply", title, body, secondaryCacheKey)
                intent.action = "app.sybelio.custom_reply"

                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(intent)
            } else {

                // Used as both the action's title and the reply field's label: the payload's
                // customText when present, else the formatted "send" value.
                val customReply = customText ?: templateStore.formatWithLocale("send")

                // Random request codes keep these PendingIntents from matching earlier ones in
                // most cases, and FLAG_CANCEL_CURRENT cancels any that do match before creating
                // the new one.
                val replyIntentPendingRequestCode = Random.nextInt()
                val actionIntent = Intent(
                    applicationContext,
                    BackgroundActionService::class.java
                ).setAction("action.custom_reply")
                    .putExtra("extra.user_name_id", secondaryCacheKey)
                    .putExtra("extra.reply", "reply")
                    .putExtra("extra.notification_id", 10)

                val manager = applicationContext.getNotificationManager()
                val replyIntent = IntentArgsBuilder.buildArgsIntent("app.sybelio.reply", title, body, secondaryCacheKey)
                replyIntent.component = ComponentName(this, PushNotificationActivity::class.java)
                replyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

                val requestCode = Random.nextInt()
                val pendingIntent = PendingIntent.getActivity(this, requestCode, replyIntent, PendingIntent.FLAG_CANCEL_CURRENT)

                val actionPendingIntent = PendingIntent.getService(
                    applicationContext,
                    replyIntentPendingRequestCode,
                    actionIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )

                val channelId = "main_channel"
                val channelName = "Main channel"

                // Notification channels exist only from Android O (API 26); before that no channel
                // is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationHelper.createNotificationChannel2(
                        context = applicationContext,
                        channelId = channelId,
                        channelName = channelName,
                        allowSound = true,
                    )
                }

                val actionBuilder = NotificationCompat.Action.Builder(
                    null,
                    customReply,
                    actionPendingIntent
                )

                // Text typed into the notification is returned in actionIntent under the result
                // key "reply", readable with RemoteInput.getResultsFromIntent;
                // setAllowGeneratedReplies lets the system offer suggested replies.
                val remoteInput = RemoteInput.Builder(
                    "reply"
                ).setLabel(customReply)
                    .build()

                actionBuilder.addRemoteInput(remoteInput)
                actionBuilder.setAllowGeneratedReplies(true)

                val act = actionBuilder.build()

                val builder = applicationContext.createNotificationBuilder(channelId)

                builder.setSmallIcon(R.drawable.ic_notification)

                // setLargeIcon takes a Bitmap, so the launcher icon is drawn onto one at its
                // intrinsic size; if the drawable cannot be loaded the bitmap stays null and the
                // notification has no large icon.
                var largeBitmap: Bitmap? = null

                val appLogoDrawable = ContextCompat.getDrawable(
                    applicationContext,
                    R.mipmap.ic_launcher
                )

                if (appLogoDrawable is Drawable) {
                    largeBitmap = Bitmap.createBitmap(
                        appLogoDrawable.getIntrinsicWidth(),
                        appLogoDrawable.getIntrinsicHeight(),
                        Bitmap.Config.ARGB_8888
                    )

                    val canvas = Canvas(largeBitmap)
                    // Bounds must cover the canvas, or draw would paint at the drawable's previous
                    // bounds.
                    appLogoDrawable.setBounds(
                        0,
                        0,
                        canvas.getWidth(),
                        canvas.getHeight()
                    )
                    appLogoDrawable.draw(canvas)
                }

                builder.setLargeIcon(largeBitmap)
                builder.setAutoCancel(true)
                builder.setContentTitle(title)
                builder.setShowWhen(true)
                builder.addAction(act)
                // BigTextStyle shows the full body when expanded, while setContentText supplies
                // the collapsed single line.
                builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
                builder.setContentText(body)
                builder.setContentIntent(pendingIntent)

                val notification = builder.build()
                manager.notify(10, notification)
            }
        } else {

            // Fallback for every other payload: a tap opens PushNotificationActivity in a new
            // task, with CLEAR_TASK removing that task's existing activities first.
            val manager = applicationContext.getNotificationManager()

            val requestCode = Random.nextInt()
            val intent = IntentArgsBuilder.buildArgsIntent()
            intent.component = ComponentName(this, PushNotificationActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val pendingIntent = PendingIntent.getActivity(
                this,
                requestCode,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
            )

            val notification = NotificationHelper.createNotification(
                context = applicationContext,
                title = title,
                body = body,
                pendingIntent = pendingIntent
            )

            manager.notify(10, notification)
        }
    }

    override fun onNewToken(
        token: String
    ) {

        // Only logs a fixed string; the token itself is neither logged nor sent anywhere from
        // here.
        super.onNewToken(token)

        val message = "FCM token refreshed"

        Timber.d(message)
    }
}
