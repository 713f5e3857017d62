/*
 * Koin definition that creates a FriendProfileViewModel, passing it one dependency resolved from
 * the scope by its type.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.friend.FriendProfileViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal val FriendProfileViewModelFactory: (Scope, DefinitionParameters) -> FriendProfileViewModel = { scope, _ ->
    FriendProfileViewModel(scope.get())
}
