/*
 * Builds share links and share text, and keeps the pending invite link. Share text is assembled
 * from the remote user, settings from AppSettings and a link from ShareLinkService. A Snapchat
 * share maps the event to a moment, builds a link for that target and hands it to SnapchatManager.
 * The invite link goes through PreferencesStore, where handleInviteLink stores it, hasInviteLink
 * tests it, getInviteLink reads it and clearInviteLink removes it.
 */
package app.sybelio.android.domain.share

import app.auth.AuthManager
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.ShareableMoment
import app.sybelio.android.entity.User
import app.sybelio.android.remote.RemoteDataSource
import app.invite.ShareLinkService
import app.preferences.PreferencesStore
import app.remoteconfig.impl.AppSettings
import app.snapchat.SnapchatManager
import app.util.common.formatWithLocale
import app.util.common.replaceTokens
import org.json.JSONObject
import org.koin.core.inject
import java.util.Locale

class DynamicLinkRepositoryImpl(private val databaseManager: RemoteDataSource,
                                private val authManager: AuthManager,
                                private val dynamicLinksManager: ShareLinkService,
                                private val snapchatManager: SnapchatManager
) : DynamicLinkRepository {

    /**
     * Lazily resolved through Koin on first use, unlike the constructor dependencies.
     */
    private val inviteLinkManager by inject<PreferencesStore>()

    private val stringResources by inject<AppSettings>()

    override suspend fun createShareLink(shareTarget: ShareTarget, shareableEvent: ShareableEvent): String {
        val userId = this.authManager.getUserId()
        val user = this.databaseManager.fetchUser(userId)
        val shareSettings = this.stringResources.getNonSnapchatInviteSettings()
        val link = this.dynamicLinksManager.createShareLink(user, shareTarget, shareableEvent, shareSettings)
        // A localized shareText for the device language has [link] and [username] replaced. If
        // shareText or that language is missing, the share_copy_paste_link_template fallback fills
        // [link] and [usernameid] instead.
        return shareSettings
            .shareText
            ?.getLocalizedText(Locale.getDefault().language)
            ?.replaceTokens(
                "[link]" to link,
                "[username]" to user.userNameId
            ) ?: this.stringResources.formatWithLocale(
            "share_copy_paste_link_template",
            args = *arrayOf("[link]" to link,
            "[usernameid]" to user.userNameId)
        )
    }

    override suspend fun shareToSnapchat(user: User, shareableEvent: ShareableEvent) {
        // FirstOpen becomes Force2 when Snapchat is enabled in settings, otherwise Force. The
        // other two events map to the moment of the same name.
        val shareableMoment = when(shareableEvent) {
            ShareableEvent.FriendList ->  ShareableMoment.FriendList
            ShareableEvent.AddFriend ->  ShareableMoment.AddFriend
            ShareableEvent.FirstOpen ->  if (this.stringResources.isSnapchatEnabled()) ShareableMoment.Force2 else ShareableMoment.Force
        }
        val settings = this.stringResources.getSnapchatInviteSettings(shareableMoment, user)
        // The link is always built with the Snapchat target, whichever event triggered it.
        val shareLink = this.dynamicLinksManager.createShareLink(user, ShareTarget.Snapchat, shareableEvent, settings)
        this.snapchatManager.sendSticker(user, settings, shareLink)
    }

    override suspend fun handleInviteLink(json: JSONObject) {
        // If parsing yields null, nothing is written, so any previously stored invite link stays
        // in place.
        this.dynamicLinksManager.parseInviteLink(json)?.let { inviteLink ->
            this.inviteLinkManager.setInviteLink(inviteLink)
        }
    }

    /**
     * Throws IllegalStateException when nothing is stored, so callers should check hasInviteLink
     * first.
     */
    override suspend fun getInviteLink(): InviteLink = this.inviteLinkManager.getInviteLink() ?: throw IllegalStateException()

    override suspend fun clearInviteLink() {
        this.inviteLinkManager.removeInviteLink()
    }

    override suspend fun hasInviteLink() = this.inviteLinkManager.getInviteLink() != null
}
