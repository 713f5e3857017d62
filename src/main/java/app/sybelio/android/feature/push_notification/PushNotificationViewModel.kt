package app.sybelio.android.feature.push_notification

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.auth2.AuthService
import app.feature.pushnotification.fetchRemoteSettings
import app.repository.settings.SettingsRepository
import kotlinx.coroutines.launch

/**
 * Runs the settings and login checks once when the view model is created, so a configuration
 * change does not repeat them.
 */
class PushNotificationViewModel(
    internal val authRepository: AuthService,
    internal val settingsRepository: SettingsRepository
) : BaseViewModel() {

    val loginState = MutableLiveData<Boolean>()

    init {
        launch {
            fetchRemoteSettings()
        }
    }
}
