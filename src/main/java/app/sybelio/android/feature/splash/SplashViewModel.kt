package app.sybelio.android.feature.splash

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import kotlinx.coroutines.launch
import org.json.JSONObject

class SplashViewModel(
    private val authRepository: AuthService,
    private val settingsRepository: SettingsRepository,
    private val dynamicLinkRepository: DynamicLinkRepository
) : BaseViewModel() {

    val loginState = MutableLiveData<Boolean>()

    /**
     * Runs the organization and login checks once when the view model is created, so a
     * configuration change does not repeat them.
     */
    init {
        launch {
            val defaultOrganizationId = settingsRepository.getDefaultOrganizationId()
            when (defaultOrganizationId) {
                // Remote settings are fetched only when no default organization is stored locally.
                null -> {
                    val remoteConfig = settingsRepository.fetchRemoteSettings()
                    settingsRepository.updateOrganizationId(remoteConfig.defaultOrganizationId.isNullOrEmpty().not())
                }
                else -> Unit
            }
            val result = authRepository.isLogged()
            loginState.postValue(result)
        }
    }

    /**
     * Can run more than once for the same link, since both onStart and the Branch callback call
     * it; null params do nothing.
     */
    fun handleInvitingLink(referringParams: JSONObject?) =
        launch {
            referringParams?.run { dynamicLinkRepository.handleInviteLink(referringParams) }
        }
}
