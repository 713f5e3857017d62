/*
 * Wraps SnapLogin and SnapCreative calls behind SnapchatManager. Callback-based user-data queries
 * and login-state events are bridged into suspend functions with suspendCancellableCoroutine, and
 * each resumes only while its continuation is still active. Login is split in two: startLogin
 * begins the token grant, and awaitLogin registers its state listener only when it is called.
 * sendSticker renders a file through StickerHelper, sends it as a live-camera sticker or a
 * full-screen photo depending on StickerType, then logs the campaign. The analytics logger and the
 * settings are pulled from Koin lazily on first use.
 */
package app.snapchat

import android.content.Context
import android.graphics.BitmapFactory
import app.analytics.AnalyticsLogger
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.StickerType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.exception.ExternalSnapchatIdException
import app.sybelio.android.entity.exception.SnapchatLoginFailed
import app.sybelio.android.entity.exception.UserNotAuthorizedException
import app.remoteconfig.impl.AppSettings
import app.sticker.StickerHelper
import com.dorberel.kit.sdk.SnapCreative
import com.dorberel.kit.sdk.SnapLogin
import com.dorberel.kit.sdk.core.controller.LoginStateController
import com.dorberel.kit.sdk.creative.models.SnapLiveCameraContent
import com.dorberel.kit.sdk.creative.models.SnapPhotoContent
import com.dorberel.kit.sdk.login.models.UserDataResponse
import com.dorberel.kit.sdk.login.networking.FetchUserDataCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class SnapchatManagerImpl(
    private val context: Context,
) : SnapchatManager {
    /**
     * Resolved from Koin on first access, with no locking around initialization.
     */
    private val analyticsTracker by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<AnalyticsLogger>()
    }
    /**
     * Koin infers the requested type, AppSettings, from the declared property type.
     */
    private val appSettings: AppSettings by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get()
    }

    /**
     * Retrieve bitmojis and username of the Snapchat account.
     */
    override suspend fun fetchSnapchatUser(): SnapchatUser = suspendCancellableCoroutine { cont ->
        val query = "{me{bitmoji{avatar},displayName}}"
        // The query selects the bitmoji avatar and display name of the current account.
        SnapLogin.fetchUserData(
                context,
                query,
                null,
                object : FetchUserDataCallback {
                    override fun onSuccess(response: UserDataResponse?) {
                        // The isActive checks stop a cancelled continuation from being resumed. A
                        // null response becomes UserNotAuthorizedException.
                        if (response != null && cont.isActive) {
                            val displayName = response.data.me.displayName
                            val bitmoji = response.data.me.bitmojiData.avatar
                            cont.resume(SnapchatUser(snapchatName = displayName, snapchatBitmoji = bitmoji))
                        } else if (cont.isActive) {
                            cont.resumeWithException(UserNotAuthorizedException("Error while getting user data"))
                        }
                    }

                    // Failures are logged to analytics with the network flag and status code, then
                    // surface as the same exception that a null response raises.
                    override fun onFailure(isNetworkError: Boolean, statusCode: Int) {
                        if (cont.isActive) {
                            analyticsTracker.logEvent(
                                AnalyticsEvent.SnapchatLoginError(
                                    "Snapchat error details: isNetwork error: $isNetworkError, statusCode: $statusCode",
                                ),
                            )
                            cont.resumeWithException(UserNotAuthorizedException("Error while getting user data"))
                        }
                    }
                },
        )
    }

    /**
     * Retrieve externalId of the Snapchat account.
     */
    override suspend fun fetchExternalId(): String = suspendCancellableCoroutine { cont ->
        val query = "{me{externalId}}"
        SnapLogin.fetchUserData(
                context,
                query,
                null,
                object : FetchUserDataCallback {
                    override fun onSuccess(response: UserDataResponse?) {
                        // Resumes only when both the response and its data carry a user object, and fails otherwise.
                        val me = response?.data?.me
                        if (me != null && cont.isActive) {
                            cont.resume(me.externalId)
                        } else if (cont.isActive) {
                            cont.resumeWithException(ExternalSnapchatIdException("Error while getting external id"))
                        }
                    }

                    // Unlike fetchSnapchatUser, failures here are not logged to analytics.
                    override fun onFailure(isNetworkError: Boolean, statusCode: Int) {
                        if (cont.isActive) {
                            cont.resumeWithException(ExternalSnapchatIdException("Error while getting external id"))
                        }
                    }
                },
        )
    }

    /**
     * Performs login operation.
     */
    override suspend fun startLogin() {
        // Only starts the token grant and returns; the outcome is observed through awaitLogin.
        val tokenManager = SnapLogin.getAuthTokenManager(context)
        tokenManager.startTokenGrant()
    }

    /**
     * Awaits completion of login process.
     */
    override suspend fun awaitLogin() = suspendCancellableCoroutine<Unit> { cont ->
        val listener = object : LoginStateController.OnLoginStateChangedListener {
            // Each callback resumes at most once and then unregisters this listener, so it does
            // not stay attached after an outcome.
            override fun onLoginSucceeded() {
                if (cont.isActive) {
                    cont.resume(Unit)
                }
                SnapLogin.getLoginStateController(context).removeOnLoginStateChangedListener(this)
            }

            override fun onLoginFailed() {
                if (cont.isActive) cont.resumeWithException(SnapchatLoginFailed(appSettings.translate("something_went_wrong")))
                SnapLogin.getLoginStateController(context).removeOnLoginStateChangedListener(this)
            }

            // A logout while waiting is reported as a failed login.
            override fun onLogout() {
                if (cont.isActive) cont.resumeWithException(SnapchatLoginFailed(appSettings.translate("something_went_wrong")))
                SnapLogin.getLoginStateController(context).removeOnLoginStateChangedListener(this)
            }
        }
        // The coroutine stays suspended until one of the three callbacks fires.
        SnapLogin.getLoginStateController(context).addOnLoginStateChangedListener(listener)
    }

    /**
     * Performs logout operation.
     */
    override suspend fun logout() {
        // Logout only clears the stored token.
        SnapLogin.getAuthTokenManager(context).clearToken()
    }

    override suspend fun isLoggedIn(): Boolean {
        val tokenManager = SnapLogin.getAuthTokenManager(context)
        // Reads the token manager's logged-in flag; nothing is fetched over the network.
        return tokenManager.isUserLoggedIn
    }

    override suspend fun sendSticker(user: User, inviteSettings: ForceInviteSettings.Snapchat, attachmentUrl: String?) {
        val stickerFile = StickerHelper.create(context, user, inviteSettings)
        // Both branches send the same rendered file; only the content type and placement differ.
        when (inviteSettings.type) {
            StickerType.Dynamic -> {
                val optionsStickerImage = BitmapFactory.Options()
                // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
                // allocates no pixels.
                optionsStickerImage.inJustDecodeBounds = true
                BitmapFactory.decodeFile(stickerFile.getAbsolutePath(), optionsStickerImage)
                val stickerSnap = SnapCreative.getMediaFactory(context).getSnapStickerFromFile(stickerFile)
                // Pixel size is divided by screen density to get dp. For example, a 600 px wide
                // sticker on a density 3.0 screen becomes 200 dp.
                stickerSnap.setWidthDp(optionsStickerImage.outWidth / context.resources.displayMetrics.density)
                stickerSnap.setHeightDp(optionsStickerImage.outHeight / context.resources.displayMetrics.density)
                stickerSnap.setPosX(0.5f)
                stickerSnap.setPosY(0.65f)
                stickerSnap.setRotationDegreesClockwise(0.0f)
                val snapContent = SnapLiveCameraContent()
                snapContent.setSnapSticker(stickerSnap)
                snapContent.setAttachmentUrl(attachmentUrl)
                SnapCreative.getApi(context).send(snapContent)
            }
            StickerType.FullScreen -> {
                // Full-screen stickers are sent as a photo instead of a sticker over the live
                // camera.
                SnapCreative.getMediaFactory(context).apply {
                    val snapPhoto = getSnapPhotoFromFile(stickerFile)
                    val snapPhotoContent = SnapPhotoContent(snapPhoto)
                    snapPhotoContent.setAttachmentUrl(attachmentUrl)
                    SnapCreative.getApi(context).send(snapPhotoContent)
                }
            }
        }

        // Logged after send returns, for either sticker type; an exception while creating or
        // sending the sticker skips it.
        analyticsTracker.logEvent(AnalyticsEvent.Campaign(inviteSettings.campaign))
    }
}
