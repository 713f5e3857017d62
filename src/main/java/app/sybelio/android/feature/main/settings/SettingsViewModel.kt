/*
 * Turns setting-item events from the shared localCache event stream into LiveData signals, and
 * starts loading the settings list. Both start as coroutines when the view model is constructed.
 * The event coroutine keeps collecting until the subscription ends or the scope is cancelled.
 */
package app.sybelio.android.feature.main.settings

import androidx.lifecycle.MutableLiveData
import app.settings.ui.loadSettings
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.repository.profile.UserRepository
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class SettingsViewModel(internal val userRepository: UserRepository) : BaseViewModel() {
    val formLinkLiveData = MutableLiveData<String>()
    val nameChangeEvent = MutableLiveData<Boolean>()
    val logoutEvent = MutableLiveData<Boolean>()
    val advancedSettingsEvent = MutableLiveData<Boolean>()
    val settingsList = MutableLiveData<List<SettingStatelessItem>>()

    init {
        launch {
            // openSubscription gives this view model its own receiver, and consumeAsFlow lets that
            // receiver be read once with flow operators.
            localCache.events
                .openSubscription()
                .consumeAsFlow()
                .filter {
                    // Keeps only values that are both an Event and a FriendEvent.SettingStateless,
                    // so the cast in the next map cannot fail.
                    it is Event && it is FriendEvent.SettingStateless
                }
                .map { it as FriendEvent.SettingStateless }
                .map {
                    it.item
                }
                .collect {
                    // Throws CancellationException if the scope was cancelled, so no LiveData is
                    // written after that.
                    coroutineContext.ensureActive()
                    when (it) {
                        is SettingStatelessItem.ChangeName -> {
                            // Setting true again still notifies observers, so a repeated item
                            // signals again.
                            nameChangeEvent.value = true
                        }
                        is SettingStatelessItem.SettingForm -> {
                            formLinkLiveData.value = it.link
                        }
                        is SettingStatelessItem.Logout -> {
                            logoutEvent.value = true
                        }
                        is SettingStatelessItem.AdvancedSettings -> {
                            advancedSettingsEvent.value = true
                        }
                        else -> Unit
                    }
                }
        }
        // Launched separately because the collect above suspends while the subscription stays
        // open, so code after it would never run.
        launch {
            loadSettings()
        }
    }
}
