/*
 * Holds the country list and the selected country for the auth country-code screen as LiveData. On
 * creation it starts two coroutines: one writes each country item from the shared events channel
 * into selectedCountry, the other calls fetchCountryCode.
 */
package app.sybelio.android.feature.auth.country_code

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.list_item.CountryItem
import app.repository.settings.SettingsRepository
import app.sybelio.android.feature.auth.country_code.ui.fetchCountryCode
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class AuthCountryCodeViewModel(
    val settingsRepository: SettingsRepository
) : BaseViewModel() {

   val countries = MutableLiveData<List<CountryItem>>()
   val selectedCountry = MutableLiveData<CountryItem>()

    init {
        // Follows country picks posted on the shared event channel
        launch {
            // The subscription is this view model's own, and consumeAsFlow cancels it when
            // collection ends.
            localCache.events.openSubscription().consumeAsFlow()
                .filter {
                    // Only events that are both an Event and a FriendEvent.Country pass, so the cast on
                    // the next step cannot fail.
                    it is Event && it is FriendEvent.Country
                }
                .map { it as FriendEvent.Country }
                .map { it.item }
                .collect {
                    // Throws if the coroutine was cancelled, so no value is written afterwards.
                    kotlin.coroutines.coroutineContext.ensureActive()
                    // Assigning value needs the main thread.
                    selectedCountry.value = it
                }
        }

        // Needs its own coroutine because the collect above suspends while the subscription stays
        // open.
        launch {
            fetchCountryCode()
        }
    }
}
