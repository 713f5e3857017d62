/*
 * Loads the current user and avatar bitmap from UserRepository on the IO dispatcher and publishes
 * them through LiveData. It also forwards profile-option selections from a shared event stream.
 * All three jobs start in separate coroutines from the constructor, so they run independently and
 * finish in no fixed order.
 */
package app.sybelio.android.feature.main.profile

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.friend.event.FriendEvent
import app.sybelio.android.friend.event.Event
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.repository.profile.UserRepository
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class ProfileViewModel(
        private val profileRepository: UserRepository
): BaseViewModel() {

    val userLiveData = MutableLiveData<User>()
    val avatarLiveData = MutableLiveData<Bitmap>()
    val selectedOptionLiveData = MutableLiveData<ProfileOptionItem>()

    init {
        launch {
            userLiveData.value = withContext(IO) { profileRepository.getCurrentUser() }
        }

        launch {
            showLoading()
            // The finally block hides loading even if the fetch throws or is cancelled. In that
            // case avatarLiveData keeps its previous value.
            avatarLiveData.value = try {
                withContext(IO) {
                    delay(100)
                    profileRepository.getAvatarBitmap()
                }
            } finally {
                hideLoading()
            }
        }

        launch {
            // Only FriendEvent.ProfileOption events pass the filter, and each is unwrapped to its
            // item.
            localCache.events.openSubscription()
                    .consumeAsFlow()
                    .filter { it is Event && it is FriendEvent.ProfileOption }
                    .map { (it as FriendEvent.ProfileOption).item }
                    .collect {
                        // Throws once this scope is cancelled, so no later value is posted.
                        coroutineContext.ensureActive()
                        selectedOptionLiveData.value = it
                    }
        }
    }
}
