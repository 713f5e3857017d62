package app.snapchat

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.User
import org.koin.core.KoinComponent

/**
 * Manager of all Snapchat related processes.
 */
interface SnapchatManager : KoinComponent {
    /**
     * Performs login operation.
     */
    suspend fun startLogin()

    /**
     * Awaits completion of login process
     */
    suspend fun awaitLogin()

    /**
     * Performs logout operation.
     */
    suspend fun logout()

    /**
     * Returns whether current user is logged in to Snapchat
     */
    suspend fun isLoggedIn(): Boolean

    /**
     * Retrieve bitmojis and username of the Snapchat account.
     */
    suspend fun fetchSnapchatUser(): SnapchatUser

    /**
     * Retrieve external id.
     */
    suspend fun fetchExternalId(): String

    /**
     * For a given [user] will create a sticker object and send it to Snapchat
     * with provided [invite settings][inviteSettings] and [attachmentUrl]
     */
    suspend fun sendSticker(user: User, inviteSettings: ForceInviteSettings.Snapchat, attachmentUrl: String?)
}
