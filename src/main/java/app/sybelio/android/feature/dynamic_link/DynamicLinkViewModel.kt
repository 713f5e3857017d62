package app.sybelio.android.feature.dynamic_link

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.auth2.AuthService
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import kotlinx.coroutines.launch
import org.json.JSONObject

class DynamicLinkViewModel(
    private val dynamicLinkRepository: DynamicLinkRepository,
    val authRepository: AuthService,
    private val settingsRepository: SettingsRepository
) : BaseViewModel() {

    /**
     * Empty body: a sign-in link currently triggers no work and sets no value in loggedIn.
     */
    fun emailLinkSignIn(link: String) = launch {
    }

    fun handleReferringParams(params: JSONObject?) {
        launch {
            authRepository.handleReferringParams(params)
                .success {
                    settingsRepository.cleanSettings()
                    // Settings are cleared before the verified-phone check decides where the user
                    // is sent.
                    loggedIn.value = authRepository.hasVerifiedPhone()
                }.error {
                    generalError.call(it)
                }
        }
    }

    /**
     * On a failure the user is still routed, based on the verified-phone check.
     */
    override fun onError(exception: Throwable) = launch {
        super.onError(exception)
        loggedIn.value = authRepository.hasVerifiedPhone()
    }

    val loggedIn = MutableLiveData<Boolean>()
}
