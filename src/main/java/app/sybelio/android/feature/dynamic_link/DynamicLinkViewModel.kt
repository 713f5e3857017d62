/*
 * Runs each link flow as a coroutine launched from BaseViewModel: email-link sign-in and Branch
 * invite handling. Each flow is delegated to a helper that receives this view model and can reach
 * its repositories.
 */
package app.sybelio.android.feature.dynamic_link

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.auth2.AuthService
import app.dynamiclink.coroutine.EmailLinkSignInCoroutine
import app.dynamiclink.coroutine.InvitingLinkCoroutine
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import kotlinx.coroutines.launch
import org.json.JSONObject

class DynamicLinkViewModel(
    internal val dynamicLinkRepository: DynamicLinkRepository,
    val authRepository: AuthService,
    internal val settingsRepository: SettingsRepository
) : BaseViewModel() {

    fun emailLinkSignIn(link: String) = launch {
        EmailLinkSignInCoroutine(this@DynamicLinkViewModel, link).signInWithEmailLink()
    }

    fun handleReferringParams(params: JSONObject?) {
        launch {
            InvitingLinkCoroutine(this@DynamicLinkViewModel, params).handleInvitingLink()
        }
    }

    override fun onError(exception: Throwable) = launch {
        super.onError(exception)
        // After the base error handling, any failure still settles navigation: loggedIn is set
        // from whether the phone is verified, which sends the activity to MainActivity when true
        // and SplashActivity when false.
        loggedIn.value = authRepository.hasVerifiedPhone()
    }

    val loggedIn = MutableLiveData<Boolean>()
}
