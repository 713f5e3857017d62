/*
 * Gives Android services a coroutine scope on the main thread, a lazily resolved AppSettings and a
 * crash-reporting exception handler. Subclasses launch coroutines on themselves. A SupervisorJob
 * keeps one failed child from cancelling its siblings, and uncaught failures are passed to
 * CoroutineErrorHandler.
 */
package app.core.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.remoteconfig.impl.AppSettings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.logging.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin

abstract class BaseService : Service(), CoroutineScope {

    /**
     * Resolved from Koin on first read, then cached; NONE means that first resolution runs without
     * locking.
     */
    private val preferencesLazy: AppSettings by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<AppSettings>()
    }

    val appSettings: AppSettings
        get() = preferencesLazy

    private val supervisorJob: Job = SupervisorJob()
    private val exceptionHandler = CoroutineErrorHandler(this)
    /**
     * Coroutines launched here with no dispatcher of their own run on the main thread under the
     * shared supervisor job.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + supervisorJob + exceptionHandler

    /**
     * Binding is refused by default.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    class CoroutineErrorHandler(private val service: BaseService) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Reports from a new coroutine on the service's scope: the exception goes to Crashlytics,
         * then its stack trace is logged as a warning.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            service.launch {
                FirebaseCrashlytics.getInstance().recordException(exception)
                Logger.logWarning(exception.stackTraceToString())
            }
        }
    }

}
