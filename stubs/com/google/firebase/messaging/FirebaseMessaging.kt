// Stand-in for Firebase Cloud Messaging (firebase-messaging, which needs Google's FCM server): FirebaseMessaging keeps
// this device's topic subscriptions; a push that the Functions stand-in (sendPush / sendCheckinPush) sends to one of
// them is handed, on the main looper, to every service the manifest declares for the action
// "com.google.firebase.MESSAGING_EVENT" (found with PackageManager.queryIntentServices): the service class is
// instantiated, attached to the Application (taken from Koin), and its onMessageReceived gets the RemoteMessage.
package com.google.firebase.messaging

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.koin.core.context.KoinContextHandler
import java.util.Collections

class RemoteMessage(val data: Map<String, String>)

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}
    open fun onNewToken(token: String) {}
    override fun onBind(intent: Intent?): IBinder? = null

    internal fun attach(context: Context) = attachBaseContext(context)
}

class FirebaseMessaging private constructor() {
    private val topics = Collections.synchronizedSet(HashSet<String>())

    fun subscribeToTopic(topic: String): Task<Void> {
        // Any topic name is accepted here, while Firebase Messaging throws
        // IllegalArgumentException for invalid topic names.
        topics += topic
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        topics -= topic
        return Tasks.forResult(null)
    }

    /** Delivers [data] to this device's messaging services if it subscribed to [topic]. */
    internal fun send(topic: String, data: Map<String, String>) {
        if (topic !in topics) return
        // Messages arrive on the main thread here, while the real service gets them on a
        // background thread.
        Handler(Looper.getMainLooper()).post {
            val context: Context = KoinContextHandler.get().get()
            val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.packageName)
            for (info in context.packageManager.queryIntentServices(intent, 0)) {
                // Makes a new instance per push without calling onCreate, unlike Android's service
                // lifecycle.
                val service = Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance() as FirebaseMessagingService
                service.attach(context)
                service.onMessageReceived(RemoteMessage(data))
            }
        }
    }

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}
