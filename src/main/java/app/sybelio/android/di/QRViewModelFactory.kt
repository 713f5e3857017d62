/*
 * Constructs the QR view model from a UserRepository passed as profileRepository, plus friend and
 * notification repositories, all resolved from the Koin scope passed in.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.qr.QRViewModel
import app.friend.repository.FriendRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object QRViewModelFactory : Function2<Scope, DefinitionParameters, QRViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): QRViewModel {
        // Lookups happen in argument order, and the parameters are not used.
        return QRViewModel(
            profileRepository = scope.get<UserRepository>(),
            friendRepository = scope.get<FriendRepository>(),
            notificationRepository = scope.get<NotificationRepository>()
        )
    }
}
