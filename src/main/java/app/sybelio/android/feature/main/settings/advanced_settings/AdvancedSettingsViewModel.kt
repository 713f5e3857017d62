/*
 * Turns setting clicks from a shared event stream into LiveData signals and profile repository
 * writes, and passes each non-null user from the repository to UpdateSettingsCoroutine. The init
 * block starts two independent pipelines over localCache.events. Each pipeline is a chain of
 * hand-written Flow wrappers: a type filter first, then an unchecked cast, then (for stateless
 * clicks) a mapping to the clicked item. The filter must sit before the cast, because the cast
 * collectors accept Any? and trust their upstream. Errors from the user flow go through onError,
 * which routes ReAuthorizationRequiredException to its own LiveData and passes everything else to
 * the base class.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
package app.sybelio.android.feature.main.settings.advanced_settings

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.exception.ReAuthorizationRequiredException
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.auth2.AuthService
import app.settings.advanced.ui.DeleteAccountCoroutine
import app.settings.advanced.ui.UpdateSettingsCoroutine
import app.sybelio.android.repository.profile.UserRepository
import app.multitype.DiffItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * Exposes LiveData for the screen and receives its repositories through the constructor; all
 * background work starts in init, as soon as the instance is created.
 */
class AdvancedSettingsViewModel(
    internal val authRepository: AuthService,
    private val profileRepository: UserRepository,
) : BaseViewModel() {

    // Lets through only stateless setting clicks.
    private class SubscriptionFlow(
        private val flow: Flow<Any?>,
    ) : Flow<Any?> {

        /**
         * Wraps the collector so nothing reaches it unless it is both an Event and a
         * FriendEvent.SettingStateless; everything else is dropped silently.
         */
        override suspend fun collect(collector: FlowCollector<Any?>) {
            flow.collect(SubscriptionFilter(collector))
        }

        /**
         * Checks Event first, then the nested FriendEvent.SettingStateless, so a value matching
         * only the first check is still dropped; null is never forwarded.
         */
        private class SubscriptionFilter(
            private val collector: FlowCollector<Any?>,
        ) : FlowCollector<Any?> {

            override suspend fun emit(value: Any?) {
                if (value is Event) {
                    if (value is FriendEvent.SettingStateless) {
                        collector.emit(value)
                    }
                }
            }
        }
    }

    private class ClicksFlow(
        private val flow: Flow<Any?>,
    ) : Flow<FriendEvent.SettingStateless> {

        override suspend fun collect(collector: FlowCollector<FriendEvent.SettingStateless>) {
            flow.collect(ClicksCastCollector(collector))
        }

        private class ClicksCastCollector(
            private val collector: FlowCollector<FriendEvent.SettingStateless>,
        ) : FlowCollector<Any?> {

            override suspend fun emit(value: Any?) {
                // This unchecked cast throws ClassCastException for any other type, so ClicksFlow
                // is only safe on a flow already passed through SubscriptionFlow.
                collector.emit(value as FriendEvent.SettingStateless)
            }
        }
    }

    private class StatelessItemFlow(
        private val flow: Flow<FriendEvent.SettingStateless>,
    ) : Flow<SettingStatelessItem> {

        override suspend fun collect(collector: FlowCollector<SettingStatelessItem>) {
            flow.collect(StatelessItemCollector(collector))
        }

        private class StatelessItemCollector(
            private val collector: FlowCollector<SettingStatelessItem>,
        ) : FlowCollector<FriendEvent.SettingStateless> {

            /**
             * Unwraps the event to its item, so downstream collectors see only the
             * SettingStatelessItem and not the event around it.
             */
            override suspend fun emit(value: FriendEvent.SettingStateless) {
                collector.emit(value.item)
            }
        }
    }

    // Lets through only stateful setting clicks.
    private class StatefulSubscriptionFlow(
        private val flow: Flow<Any?>,
    ) : Flow<Any?> {

        override suspend fun collect(collector: FlowCollector<Any?>) {
            flow.collect(StatefulFilter(collector))
        }

        /**
         * Same two-step check as SubscriptionFilter, but it keeps FriendEvent.SettingStateful
         * instead.
         */
        private class StatefulFilter(
            private val collector: FlowCollector<Any?>,
        ) : FlowCollector<Any?> {

            override suspend fun emit(value: Any?) {
                if (value is Event) {
                    if (value is FriendEvent.SettingStateful) {
                        collector.emit(value)
                    }
                }
            }
        }
    }

    private class StatefulClicksFlow(
        private val flow: Flow<Any?>,
    ) : Flow<FriendEvent.SettingStateful> {

        override suspend fun collect(collector: FlowCollector<FriendEvent.SettingStateful>) {
            // Same as ClicksFlow: the cast relies on StatefulSubscriptionFlow having already
            // filtered to FriendEvent.SettingStateful.
            flow.collect(StatefulCastCollector(collector))
        }

        private class StatefulCastCollector(
            private val collector: FlowCollector<FriendEvent.SettingStateful>,
        ) : FlowCollector<Any?> {

            override suspend fun emit(value: Any?) {
                collector.emit(value as FriendEvent.SettingStateful)
            }
        }
    }

    val settingsItems = MutableLiveData<List<DiffItem>>()

    /**
     * Set to true on each DeleteAccount click; it is never reset to false here.
     */
    val deleteAccountEvent = MutableLiveData<Boolean>()
    val finishEvent = MutableLiveData<Unit>()
    /**
     * Holds the last re-authorization failure passed to onError.
     */
    val reAuthorizationError = MutableLiveData<ReAuthorizationRequiredException>()

    /**
     * Each launch opens its own subscription on localCache.events, so the stateless and stateful
     * pipelines each receive every event independently.
     */
    init {
        // Stateless pipeline: filter, cast, then unwrap to the item, so the when below matches
        // item types directly.
        launch {
            localCache.events
                .openSubscription()
                .consumeAsFlow()
                .let(AdvancedSettingsViewModel::SubscriptionFlow)
                .let(AdvancedSettingsViewModel::ClicksFlow)
                .let(AdvancedSettingsViewModel::StatelessItemFlow)
                .collect { item ->
                    coroutineContext.ensureActive()
                    // Only DeleteAccount does anything; every other stateless item is consumed and
                    // ignored.
                    when (item) {
                        is SettingStatelessItem.DeleteAccount -> {
                            deleteAccountEvent.value = true
                        }
                        else -> Unit
                    }
                }
        }
        launch {
            localCache.events
                .openSubscription()
                .consumeAsFlow()
                .let(AdvancedSettingsViewModel::StatefulSubscriptionFlow)
                .let(AdvancedSettingsViewModel::StatefulClicksFlow)
                .collect { event ->
                    coroutineContext.ensureActive()
                    // The branch is chosen by the item type, and the toggle's enabled flag is
                    // passed straight through; for example, a SuggestedFriend event with enabled =
                    // false calls setPushEnabled(false).
                    when (event.item) {
                        is SettingStatefulItem.SuggestedFriend -> {
                            profileRepository.setPushEnabled(event.enabled)
                        }
                        is SettingStatefulItem.UserSearch -> {
                            profileRepository.setEmailEnabled(event.enabled)
                        }
                    }
                }
        }

        // The user flow is collected on the IO dispatcher, apart from the two click pipelines.
        launch(Dispatchers.IO) {
            // catch only sees exceptions from getUserFlow and filterNotNull upstream of it.
            // Failures inside the coroutines launched below are not routed to onError here.
            profileRepository.getUserFlow().filterNotNull()
                .catch { exception -> onError(exception) }
                .collect { user ->
                    this@AdvancedSettingsViewModel.launch(Dispatchers.Main) { UpdateSettingsCoroutine(this@AdvancedSettingsViewModel, user) }
                }
        }
    }

    /**
     * Returns the launched Job; the deletion work itself is done by DeleteAccountCoroutine.
     */
    fun deleteAccount() = launch { DeleteAccountCoroutine(this@AdvancedSettingsViewModel) }

    /**
     * Handles the error inside a new coroutine and returns its Job. Only
     * ReAuthorizationRequiredException is kept here; every other throwable is passed to the base
     * handler.
     */
    override fun onError(exception: Throwable): Job = launch {
        when (exception) {
            is ReAuthorizationRequiredException -> reAuthorizationError.value = exception
            else -> super.onError(exception)
        }
    }
}
