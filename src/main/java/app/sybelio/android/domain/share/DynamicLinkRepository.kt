/*
 * Declares the sharing and invite-link operations. These cover building share text, sending a
 * Snapchat sticker, and storing, reading, testing and clearing one pending invite link.
 */
package app.sybelio.android.domain.share

import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User
import org.json.JSONObject
import org.koin.core.KoinComponent

/**
 * Extends KoinComponent so implementations can pull dependencies with inject.
 */
interface DynamicLinkRepository : KoinComponent {

    suspend fun createShareLink(shareTarget: ShareTarget, shareableEvent: ShareableEvent): String

    suspend fun shareToSnapchat(user: User, shareableEvent: ShareableEvent)

    suspend fun handleInviteLink(json: JSONObject)

    suspend fun getInviteLink(): InviteLink

    suspend fun clearInviteLink()

    suspend fun hasInviteLink(): Boolean
}
