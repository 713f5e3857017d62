package app.sybelio.android.feature.splash

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import app.sybelio.android.splash.startup.FetchRemoteSettingsJob
import kotlinx.coroutines.launch
import org.json.JSONObject

class SplashViewModel(
    internal val authRepository: AuthService,
    internal val settingsRepository: SettingsRepository,
    private val dynamicLinkRepository: DynamicLinkRepository
) : BaseViewModel() {

    val loginState = MutableLiveData<Boolean>()

    /**
     * Runs the settings and login checks once when the view model is created, so a
     * configuration change does not repeat them.
     */
    init {
        launch {
            FetchRemoteSettingsJob(this@SplashViewModel).fetchRemoteSettings()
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
