package app.sybelio.android.feature.push_notification

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import kotlinx.coroutines.launch

/**
 * Runs the organization and login checks once when the view model is created, so a configuration
 * change does not repeat them.
 */
class PushNotificationViewModel(
    private val authRepository: AuthService,
    private val settingsRepository: SettingsRepository
) : BaseViewModel() {

    val loginState = MutableLiveData<Boolean>()

    init {
        launch {
            val defaultOrganizationId = settingsRepository.getDefaultOrganizationId()
            when (defaultOrganizationId) {
                // Remote settings are fetched only when no default organization is stored locally.
                null -> {
                    val remoteConfig = settingsRepository.fetchRemoteSettings()
                    // Passes only whether the remote default organization id is present and
                    // non-empty, not the id itself.
                    settingsRepository.updateOrganizationId(!remoteConfig.defaultOrganizationId.isNullOrEmpty())
                }
                else -> {
                }
            }
            val result = authRepository.isLogged()
            // postValue is used because this runs inside a coroutine that may not be on the main
            // thread.
            loginState.postValue(result)
        }
    }
}
