/*
 * Declares how invite links are built for a user and how the inviter's details are read back from
 * a link's referrer parameters.
 */
package app.invite

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User
import org.json.JSONObject
import org.koin.core.KoinComponent

interface ShareLinkService : KoinComponent {
    /**
     * Suspends until the link is produced and returns null when no URL comes back.
     */
    suspend fun createShareLink(user: User, shareTarget: ShareTarget, event: ShareableEvent, settings: ForceInviteSettings?): String?
    suspend fun parseInviteLink(referrerParams: JSONObject): InviteLink?
}
