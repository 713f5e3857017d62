/*
 * Drives the sign-in screens: the view model keeps LiveData that the UI observes for the current
 * page, the invite greeting, the chosen country and sign-in data. Each sign-in step runs in its
 * own coroutine class, which is given this instance, so the internal services and public fields
 * are open to it. On creation it shows Start, then works out the real starting page from the auth
 * service and loads the device's country. Branch link data, when present, is stored as an invite,
 * and the greeting is then reloaded from it.
 */
package app.sybelio.android.feature.auth

import androidx.lifecycle.MutableLiveData
import app.auth.phone.HandleSnapchatLoginCoroutine
import app.auth.phone.OnAfterLoginCoroutine
import app.auth.phone.SignInBySnapchatCoroutine
import app.auth.phone.SignInWithEmailCoroutine
import app.auth.phone.SignInWithPhoneNumberCoroutine
import app.auth.phone.SkipUploadAvatarCoroutine
import app.auth.phone.UpdateAvatarCoroutine
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.util.common.formatWithLocale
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
    internal val authService: AuthService,
    internal val userRepository: UserRepository,
    internal val snapchatRepository: SnapchatRepository,
    private val dynamicLinkRepository: DynamicLinkRepository,
    private val settingsRepository: SettingsRepository,
    internal val resourceRepository: ResourceRepository
) : BaseViewModel() {

    val stage = MutableLiveData<AuthPage>()
    val welcomeMessage = MutableLiveData<String?>()
    val countrySelection = MutableLiveData<Country>()
    val flag = MutableLiveData<Boolean>()
    val emailCheck = MutableLiveData<Boolean>()
    val verificationCode = MutableLiveData<String>()
    val avatarUrl = MutableLiveData<String?>()
    val snapchatUser = MutableLiveData<SnapchatUser>()
    val message = MutableLiveData<String>()
    val label = MutableLiveData<String>()

    private var pendingValue: String? = null
    var phoneNumber: String? = null
    var file : File? = null

    init {
        // Start is posted before the launch so the UI has a page while the checks run; the launch
        // then posts the page it picks.
        setPage(AuthPage.Start)
        launch {
            // A missing profile is checked before the active-user test, so a signed-in user without
            // a profile always lands on Name, even if active.
            val initialPage = when {
                authService.isSignedIn() && !authService.hasProfile() -> AuthPage.Name
                authService.isSignedIn() && !authService.isUserActive() -> AuthPage.Avatar
                else -> null
            }

            // Example: a user who is signed in, has a profile and is active gets null from the
            // when, so the page is Finish; a user who is not signed in gets Start.
            setPage(initialPage ?: if (authService.isSignedIn()) AuthPage.Finish else AuthPage.Start)
            // The first country selection comes from the device's default locale region, not from
            // a user choice.
            updateCountryCode(Locale.getDefault().country)
        }
    }

    /**
     * A timeout is shown as SnapchatLoginFailed with a localized generic message; every other
     * error goes to the base handler.
     */
    override fun onError(exception: Throwable) = launch {
        when (exception) {
            is TimeoutCancellationException -> generalError.value = SnapchatLoginFailed(
                appSettings.formatWithLocale("something_went_wrong")
            )
            else -> super.onError(exception)
        }
    }

    /**
     * Null link data leaves the invite and greeting unchanged. Otherwise the invite is stored
     * first, so that initialize can read it back.
     */
    fun processBranchData(linkData: JSONObject?) = launch {
        if (linkData != null) {
            dynamicLinkRepository.handleInviteLink(linkData)
            initialize()
        }
    }

    fun initialize() = launch {
        // Repository reads run on the IO dispatcher and the result is assigned back on the
        // launch's dispatcher; null means no invite exists.
        welcomeMessage.value = withContext(Dispatchers.IO) {
            if (!dynamicLinkRepository.hasInviteLink()) {
                null
            } else {
                dynamicLinkRepository.getInviteLink().displayName
            }
        }
    }

    fun updateCountryCode(countryCode: String) = launch {
        countrySelection.value = withContext(Dispatchers.IO) {
            // Remote config is fetched only when it is not yet loaded, before the country lookup
            // that follows.
            if (!settingsRepository.isRemoteConfigLoaded()) {
                settingsRepository.fetchRemoteConfig(null)
            }
            settingsRepository.findCountry(countryCode)
        }
    }

    fun setPage(page: AuthPage) {
        // postValue lets callers on any thread, including IO coroutines, set the page. If two
        // pages are posted before the main thread runs, only the last one is delivered.
        stage.postValue(page)
    }

    /**
     * Unlike the other steps, this launch runs on the IO dispatcher.
     */
    internal fun onAfterLogin() = launch(Dispatchers.IO) {
        OnAfterLoginCoroutine(this@AuthViewModel).run()
    }

    /**
     * This suspends the caller instead of launching, so its result and exceptions reach the
     * calling coroutine.
     */
    suspend fun handleSnapchatLogin() = HandleSnapchatLoginCoroutine(this).run()

    fun signUpWithSnapchat() = launch { SignInBySnapchatCoroutine(this@AuthViewModel).run() }

    fun signInWithPhoneNumber(code: String, phoneNumber: String) =
        launch { SignInWithPhoneNumberCoroutine(this@AuthViewModel, code, phoneNumber).run() }

    fun signInWithEmail(email: String) = launch { SignInWithEmailCoroutine(this@AuthViewModel, email).run() }

    fun updateAvatar() = launch { UpdateAvatarCoroutine(this@AuthViewModel).run() }

    fun skipUploadAvatar() = launch { SkipUploadAvatarCoroutine(this@AuthViewModel).run() }
}
