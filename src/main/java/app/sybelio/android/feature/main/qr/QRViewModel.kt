/*
 * Loads the current user and a bitmap from the profile repository when the view model is created,
 * and publishes each through its own LiveData for observers.
 */
package app.sybelio.android.feature.main.qr

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.User
import app.friend.repository.FriendRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QRViewModel(
    internal val profileRepository: UserRepository,
    internal val friendRepository: FriendRepository,
    internal val notificationRepository: NotificationRepository
) : BaseViewModel() {

    val userLiveData = MutableLiveData<User>()
    val qrBitmapLiveData = MutableLiveData<Bitmap>()
    val sendResult = MutableLiveData<Unit>()

    /**
     * The two loads run as separate coroutines, so either LiveData may be filled first; each
     * repository call runs on Dispatchers.IO, and the value is assigned after withContext returns,
     * back in the launching coroutine's context.
     */
    init{
        launch {
            qrBitmapLiveData.value =  withContext(Dispatchers.IO){
                profileRepository.getAvatarBitmap()
            }
        }
        launch {
            userLiveData.value =  withContext(Dispatchers.IO){
                profileRepository.getCurrentUser()
            }
        }
    }
}
