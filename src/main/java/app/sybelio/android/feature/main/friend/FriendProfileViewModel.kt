package app.sybelio.android.feature.main.friend

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.friend.repository.FriendRepository
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FriendProfileViewModel(internal val friendRepository: FriendRepository) :
    BaseViewModel() {

    val socialMediaItems: MutableLiveData<SocialMediaItem> = MutableLiveData()
    val qrCode: MutableLiveData<Bitmap> = MutableLiveData()

    init {
        // Forward social media click events to the live data
        this.launch {
            // Only the click events pass through; the cast after the filter cannot fail because
            // the filter already requires FriendEvent.SocialMedia.
            localCache.events.openSubscription().consumeAsFlow()
                .filter { it is Event && it is FriendEvent.SocialMedia }
                .map { (it as FriendEvent.SocialMedia).item }
                .collect {
                    // Stops delivering items once the collecting coroutine is cancelled, so a
                    // pending event is not posted after the scope ends.
                    coroutineContext.ensureActive()
                    socialMediaItems.value = it
                }
        }
    }
}
