/*
 * Wires the chat view model to four repositories, looking each one up by type in the Koin scope,
 * one lookup per constructor argument.
 */
package app.sybelio.android.di

import app.sybelio.android.feature.main.chat.ChatViewModel
import app.chat.ChatRepository
import app.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.UserRepository
import app.repository.settings.SettingsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatViewModelFactory : Function2<Scope, DefinitionParameters, ChatViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ChatViewModel {
        // Repositories are requested in the listed order; if any lacks a Koin definition, get
        // throws and no ChatViewModel is returned.
        return ChatViewModel(
            userRepository = scope.get<UserRepository>(),
            notificationRepository = scope.get<NotificationRepository>(),
            settingsRepository = scope.get<SettingsRepository>(),
            chatRepository = scope.get<ChatRepository>()
        )
    }
}
