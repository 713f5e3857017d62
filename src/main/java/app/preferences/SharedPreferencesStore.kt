/*
 * Implements PreferencesStore over one private SharedPreferences file, with each setter writing
 * through a single edit block. Values that are not primitives are encoded: InviteLink as Gson
 * JSON, AuthType as its type string, and dates as epoch milliseconds, with -1 marking absence. The
 * rate-app answer is stored together with the time it was recorded, so a Later answer expires back
 * to Undefined after three days.
 */
package app.preferences

import android.content.Context

import androidx.core.content.edit

import app.sybelio.android.entity.AuthType
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.RateAppAnswer

import java.util.Date
import java.util.concurrent.TimeUnit

import com.google.gson.Gson

class SharedPreferencesStore(context: Context) : PreferencesStore {

    private val prefs = context.getSharedPreferences(SHARED_PREFS_KEY, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Passing null removes the key, so getEmail then returns null.
     */
    override fun setEmail(email: String?) = prefs.edit { putString(KEY_EMAIL, email) }

    override fun getEmail(): String? = prefs.getString(KEY_EMAIL, null)

    /**
     * Removes every key in this file, including the rate-app answer and its timestamp.
     */
    override fun clear() = prefs.edit { clear() }

    override fun getInviteLink(): InviteLink? {
        val value = prefs.getString(KEY_INVITE_LINK, null)
        return value?.let { gson.fromJson(it, InviteLink::class.java) }
    }

    override fun setInviteLink(inviteLink: InviteLink) =
        prefs.edit { putString(KEY_INVITE_LINK, gson.toJson(inviteLink)) }

    override fun setAuthType(authType: AuthType) =
        prefs.edit { putString(KEY_AUTH_TYPE, authType.type) }

    override fun getAuthType(): AuthType? {
        val value = prefs.getString(KEY_AUTH_TYPE, null)
        // A missing key passes null to instanceByType, and that function alone decides the result.
        return AuthType.instanceByType(value)
    }

    override fun removeInviteLink() = prefs.edit { remove(KEY_INVITE_LINK) }

    override fun lastForceInviteDate(): Date? {
        // -1 is the absence sentinel, so a stored time of exactly -1 ms also reads as null.
        val value = prefs.getLong(KEY_FORCE_INVITE_HANDLE, INVALID_DATE)
        return if (value == INVALID_DATE) null else Date(value)
    }

    override fun setLastShown(forceInviteHandle: Date) =
        prefs.edit { putLong(KEY_FORCE_INVITE_HANDLE, forceInviteHandle.time) }

    override fun setSignUpDate(signUpDate: Date) =
        prefs.edit { putLong(KEY_SIGN_UP_DATE, signUpDate.time) }

    override fun setActivitiesImagesCached(activitiesImagesCached: Boolean) =
        prefs.edit { putBoolean(KEY_ACTIVITIES_IMAGES_CACHED, activitiesImagesCached) }

    override fun isActivitiesImagesCached(): Boolean =
        prefs.getBoolean(KEY_ACTIVITIES_IMAGES_CACHED, false)

    override fun getRateAppAnswer(): RateAppAnswer {
        // With no recorded answer, id -1 is passed to instanceFromId.
        val rateAppAnswer = RateAppAnswer.instanceFromId(prefs.getInt(KEY_RATE_APP_ANS, -1))
        val answerDate = prefs.getLong(KEY_RATE_APP_ANSWER_TIME, -1)
        // Example: Later recorded at time T reads as Later until T plus 3 days, then as Undefined;
        // with no stored time, answerDate is -1 and the window counts as expired.
        val rateAppTimeExpired =
            answerDate + TimeUnit.DAYS.toMillis(RATE_APP_TRY_AGAIN_INTERVAL) < System.currentTimeMillis()
        // Only Later expires; every other answer is returned unchanged, however old.
        if (rateAppAnswer == RateAppAnswer.Later && rateAppTimeExpired) {
            return RateAppAnswer.Undefined
        }
        return rateAppAnswer
    }

    override fun recordAnswer(rateAppAnswer: RateAppAnswer) {
        // The answer and its timestamp are written in one edit, so they are applied together.
        prefs.edit {
            putInt(KEY_RATE_APP_ANS, rateAppAnswer.id)
            putLong(KEY_RATE_APP_ANSWER_TIME, System.currentTimeMillis())
        }
    }

    companion object {

        private const val SHARED_PREFS_KEY = "preferences"

        private const val KEY_EMAIL = "email"
        private const val KEY_INVITE_LINK = "invite_link"
        private const val KEY_AUTH_TYPE = "auth_type"
        private const val KEY_SIGN_UP_DATE = "sign_up_date"
        private const val KEY_FORCE_INVITE_HANDLE = "force_invite_handle"
        private const val KEY_ACTIVITIES_IMAGES_CACHED = "activities_images_cached"

        private const val KEY_RATE_APP_ANS = "rate_app_answer"
        private const val KEY_RATE_APP_ANSWER_TIME = "rate_app_answer_time"

        private const val RATE_APP_TRY_AGAIN_INTERVAL = 3L // days

        private const val INVALID_DATE = -1L
    }
}
