package app.sybelio.android.feature.auth

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.exception.SnapchatLoginFailed
import app.sybelio.android.entity.stage.AuthPage
import app.auth2.AuthService
import app.sybelio.android.repository.profile.UserRepository
import app.repository.resource.ResourceRepository
import app.repository.settings.SettingsRepository
import app.sybelio.android.domain.share.DynamicLinkRepository
import app.repository.snapchat.SnapchatRepository
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AuthViewModel(
    private val authRepository: AuthService,
    private val profileRepository: UserRepository,
    private val snapchatRepository: SnapchatRepository,
    private val dynamicLinkRepository: DynamicLinkRepository,
    private val settingsRepository: SettingsRepository,
    private val resourceRepository: ResourceRepository
) : BaseViewModel() {

    val page = MutableLiveData<AuthPage>()
    val inviteDisplayName = MutableLiveData<String?>()
    val country = MutableLiveData<Country?>()
    val flag = MutableLiveData<Boolean>()
    val snapchatUser = MutableLiveData<SnapchatUser>()
    val message = MutableLiveData<String>()
    val label = MutableLiveData<String>()

    private var pendingValue: String? = null
    var file : File? = null

    init {
        setPage(AuthPage.Start)
        launch {
            // A missing profile is checked before the anonymous test, so a signed-in user without
            // a profile always lands on Name, even if anonymous.
            val initialPage = when {
                authRepository.isSignedIn() && !authRepository.hasProfile() -> AuthPage.Name
                authRepository.isSignedIn() && !authRepository.isAnonymous() -> AuthPage.Avatar
                else -> null
            }

            // Signed-in users whose check above gave no page go to Finish; anyone not signed in
            // stays on Start.
            setPage(initialPage ?: if (authRepository.isSignedIn()) AuthPage.Finish else AuthPage.Start)
            updateCountryCode(Locale.getDefault().country)
        }
    }

    /**
     * A timeout is reported as a failed Snapchat login with a generic localized message; every
     * other error goes to the base handling.
     */
    override fun onError(exception: Throwable) = launch {
        when (exception) {
            is TimeoutCancellationException -> generalError.value = SnapchatLoginFailed(
                resourceProvider.formatWithLocale("something_went_wrong")
            )
            else -> super.onError(exception)
        }
    }

    fun handleInvitingLink(linkData: JSONObject?) = launch {
        // A null link payload does nothing and leaves the current invite name unchanged.
        if (linkData != null) {
            dynamicLinkRepository.handleInviteLink(linkData)
            proceedInviteLink()
        }
    }

    fun proceedInviteLink() = launch {
        // The invite lookup runs on the IO dispatcher; when no invite link is stored, the display
        // name is cleared to null.
        inviteDisplayName.value = withContext(Dispatchers.IO) {
            if (!dynamicLinkRepository.hasInviteLink()) {
                null
            } else {
                dynamicLinkRepository.getInviteLink().displayName
            }
        }
    }

    fun updateCountryCode(countryCode: String) = launch {
        country.value = withContext(Dispatchers.IO) {
            // Runs fetchUser first when the remote config is not loaded yet, so that findCountry
            // is not called before the config is loaded.
            if (!settingsRepository.isRemoteConfigLoaded()) {
                settingsRepository.fetchUser()
            }
            settingsRepository.findCountry(countryCode)
        }
    }

    fun setPage(page: AuthPage) {
        // postValue lets this run from any thread, but the value is applied later on the main
        // thread, so an immediate read of page may still see the old value.
        this.page.postValue(page)
    }

    private fun onAfterLogin() = launch(Dispatchers.IO) {
        app.auth.phone.onAfterLoginCoroutine()
    }
}
