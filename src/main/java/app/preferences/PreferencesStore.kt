/*
 * Declares storage for small per-user values: email, auth type, invite link, a force-invite date,
 * a sign-up date, an image-cache flag and the rate-app answer. Getters return null when nothing is
 * stored, except the flag and the rate-app answer.
 */
package app.preferences

import app.sybelio.android.entity.AuthType
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.RateAppAnswer

import java.util.Date

interface PreferencesStore {
    fun setEmail(email: String?)

    fun clear()

    fun setInviteLink(inviteLink: InviteLink)

    fun removeInviteLink()

    fun setAuthType(authType: AuthType)

    /**
     * Stores the date that lastForceInviteDate reads back.
     */
    fun setLastShown(forceInviteHandle: Date)

    fun setSignUpDate(signUpDate: Date)

    fun setActivitiesImagesCached(activitiesImagesCached: Boolean)

    fun getEmail(): String?

    fun getAuthType(): AuthType?

    fun getInviteLink(): InviteLink?

    fun lastForceInviteDate(): Date?

    fun isActivitiesImagesCached(): Boolean

    fun getRateAppAnswer(): RateAppAnswer

    fun recordAnswer(rateAppAnswer: RateAppAnswer)
}
