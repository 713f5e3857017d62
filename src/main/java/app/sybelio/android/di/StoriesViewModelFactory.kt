/*
 * Builds the stories view model from a UserRepository, a StoriesRepository and a FriendRepository,
 * all resolved by type from the supplied Koin scope.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.stories.StoriesViewModel
import app.friend.repository.FriendRepository
import app.sybelio.android.repository.profile.UserRepository
import app.sybelio.android.repository.stories.StoriesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoriesViewModelFactory : Function2<Scope, DefinitionParameters, StoriesViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): StoriesViewModel {
        // Each call returns a new instance, params is never read, and the first unregistered type
        // stops construction.
        return StoriesViewModel(
            userRepository = scope.get<UserRepository>(),
            storiesRepository = scope.get<StoriesRepository>(),
            friendRepository = scope.get<FriendRepository>()
        )
    }
}
