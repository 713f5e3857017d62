/*
 * Base for view models that run coroutines on the main thread and expose loading and error state
 * as LiveData. Coroutines launched from a subclass run under a SupervisorJob with a handler that
 * sends uncaught failures to onError. onError logs each failure to Crashlytics and Timber and
 * picks one of three error LiveData by exception type. Dependencies are resolved from Koin lazily
 * on first access. onCleared cancels pending children and detaches the instance from the process
 * lifecycle.
 */
package app.sybelio.android.core.base.viewmodel

import android.app.Application
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsLogger
import app.sybelio.android.friend.event.EventBus
import app.preferences.PreferencesStore
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.exception.NoInternetConnectionException
import app.sybelio.android.entity.exception.NoLocationException
import app.remoteconfig.impl.AppSettings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.net.UnknownHostException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.koin.core.KoinComponent
import org.koin.core.get
import timber.log.Timber

abstract class BaseViewModel : ViewModel(), CoroutineScope, LifecycleObserver, KoinComponent {
    /**
     * NONE skips locking, so the Koin-backed properties below must be first read from one thread
     * at a time, such as the main thread.
     */
    private val lazyMode: LazyThreadSafetyMode
        get() = LazyThreadSafetyMode.NONE

    internal val analyticsTracker: AnalyticsLogger by lazy(lazyMode) { get() }
    internal val application: Application by lazy(lazyMode) { get() }
    internal val statsRepository: PreferencesStore by lazy(lazyMode) { get() }
    internal val appSettings: AppSettings by lazy(lazyMode) { get() }
    /**
     * Unlike the Koin-backed fields, this one uses the default synchronized lazy and builds its
     * own EventBus per view model instead of resolving one.
     */
    internal val localCache: EventBus by lazy { EventBus() }

    val isLoading = MutableLiveData<Boolean>()
    val generalError = MutableLiveData<Throwable>()
    val networkError = MutableLiveData<Throwable>()
    val locationError = MutableLiveData<Throwable>()

    /**
     * A supervisor keeps one failed child from cancelling its siblings or the scope, so later
     * launches still run.
     */
    private val job = SupervisorJob()

    private val exceptionHandler = object : CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onError(exception)
        }
    }

    /**
     * The Main dispatcher lets onError and subclasses set LiveData.value directly; the handler
     * only sees exceptions not caught inside a launched coroutine.
     */
    private val scopeContext: CoroutineContext = Dispatchers.Main + job + exceptionHandler

    // Reports the error and forwards it to the matching error LiveData on the main thread.
    open fun onError(exception: Throwable): Job {
        return launch {
            FirebaseCrashlytics.getInstance().recordException(exception)
            Timber.i(exception.stackTraceToString())
            // For example, an UnknownHostException from a failed host lookup lands in
            // networkError, while any unmatched type falls through to generalError.
            when (exception) {
                is NoInternetConnectionException, is UnknownHostException -> networkError.value =
                    exception
                is NoLocationException -> locationError.value = exception
                else -> generalError.value = exception
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    public override fun onCleared() {
        // Cancels running children but leaves the SupervisorJob itself active.
        scopeContext.cancelChildren()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        super.onCleared()
    }

    fun getAnalyticsTracker(): AnalyticsLogger = analyticsTracker

    fun getApplication(): Application = application

    fun getStatsRepository(): PreferencesStore = statsRepository

    fun getProfileRepository(): AppSettings = appSettings

    fun getLocalCache(): EventBus = localCache

    fun trackEvent(event: AnalyticsEvent) {
        analyticsTracker.logEvent(event)
    }

    fun showLoading() {
        // postValue lets loading be toggled from background threads; the value reaches observers
        // later, on the main thread.
        isLoading.postValue(true)
    }

    fun hideLoading() {
        isLoading.postValue(false)
    }
}
