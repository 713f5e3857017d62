/*
 * Builds Android notifications with a title, text, small and large icons, an optional tap intent
 * and an expandable big-text style, making sure on Android O and later that the target channel is
 * registered first. buildNotification does the work; createNotification and
 * createNotificationChannel2 only rename arguments, mapping allowSound onto highImportance.
 * Channel setup always flows through createNotificationChannelDefaults into the private
 * createNotificationChannel, which chooses importance and attaches the default notification sound.
 * The large icon is rasterized from its drawable resource into a new bitmap on every build.
 */
package app.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.app.NotificationManager
import android.os.Build

import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import app.dopamine.android.R

import app.util.common.createNotificationBuilder
import app.util.common.getNotificationManager

object NotificationHelper {

    fun buildNotification(
        context: Context,
        contentTitle: String,
        notificationText: String,
        @DrawableRes smallIcon: Int = R.drawable.ic_notification,
        @DrawableRes largeIcon: Int = R.mipmap.ic_launcher,
        channelId: String = DEFAULT_CHANNEL_ID,
        channelName: String = DEFAULT_CHANNEL_NAME,
        highImportance: Boolean = true,
        contentIntent: PendingIntent? = null,
    ): Notification {
        // Channels exist only from Android O, so the channel is registered before the builder
        // refers to channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannelDefaults(
                context = context,
                channelId = channelId,
                channelName = channelName,
                highImportance = highImportance,
            )
        }
        val builder = context.createNotificationBuilder(channelId).apply {
            setSmallIcon(smallIcon)
            setAutoCancel(true)
            setContentTitle(contentTitle)
            setContentText(notificationText)

            // Stays null when the drawable cannot be loaded, and setLargeIcon(null) then leaves
            // the notification without a large icon.
            var largeIconDrawable: Bitmap? = null
            ContextCompat.getDrawable(context, largeIcon)?.apply {
                largeIconDrawable = Bitmap.createBitmap(
                    intrinsicWidth,
                    intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                // Inside this block, setBounds resolves to the Drawable and width and height
                // resolve to the Canvas, so the drawable is scaled to fill the bitmap; draw(this)
                // draws the drawable onto that canvas.
                Canvas(largeIconDrawable!!).apply {
                    setBounds(0, 0, width, height)
                    draw(this)
                }
            }
            setLargeIcon(largeIconDrawable)

            // The collapsed view shows the content text on one line, and the big-text style shows
            // the full text when expanded.
            setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))

            // With no intent, no tap action is attached.
            contentIntent?.let { setContentIntent(it) }
        }
        return builder.build()
    }

    /**
     * allowSound only picks HIGH or LOW channel importance, and the channel's sound URI is the
     * default notification sound either way.
     */
    fun createNotification(
        context: Context,
        title: String,
        body: String,
        channelId: String = DEFAULT_CHANNEL_ID,
        channelName: String = DEFAULT_CHANNEL_NAME,
        allowSound: Boolean = true,
        pendingIntent: PendingIntent? = null,
    ) = buildNotification(context, title, body, channelId = channelId, channelName = channelName,
        highImportance = allowSound, contentIntent = pendingIntent)

    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannel2(context: Context, channelId: String, channelName: String, allowSound: Boolean) =
        createNotificationChannelDefaults(context, channelId, channelName, highImportance = allowSound)

    /**
     * The soundUri default is looked up when the call is made, as the system's default
     * notification ringtone.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createNotificationChannelDefaults(
        context: Context,
        channelId: String = DEFAULT_CHANNEL_ID,
        channelName: String = DEFAULT_CHANNEL_NAME,
        soundUri: Uri? = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
        highImportance: Boolean = true
    ) {
        createNotificationChannel(context, channelId, channelName, soundUri, highImportance)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(
        context: Context,
        channelId: String,
        channelName: String,
        soundUri: Uri?,
        highImportance: Boolean,
    ) {
        // For example, highImportance = false gives IMPORTANCE_LOW.
        val channelImp =
            if (highImportance) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(channelId, channelName, channelImp)
        // Marks the channel sound as a notification sonification for audio routing.
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .build()
        channel.setSound(soundUri, audioAttributes)

        context.getNotificationManager().createNotificationChannel(channel)
    }

    /**
     * Shared by every entry point, so callers that give no channel arguments all post to this one
     * channel.
     */
    private const val DEFAULT_CHANNEL_ID = "main_channel"
    private const val DEFAULT_CHANNEL_NAME = "Main channel"
}
