/*
 * Fetches a user's QR code from friendRepository on Dispatchers.IO and stores the result in the
 * view model's qrCode.
 */
package app.friend.profile

import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.friend.FriendProfileViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun FriendProfileViewModel.fetchFriendQR(
    user: User,
) {
    launch {
        qrCode.value = withContext(Dispatchers.IO) {
            friendRepository.loadQrCode(user.userNameId)
        }
    }
}
