/*
 * Defines a closed set of tracking events, each pairing a fixed event name with an optional Bundle
 * of parameters. Events without parameters are singleton objects whose data is null. Events that
 * need values are data classes that build their Bundle from constructor arguments when the
 * instance is created. A caller reads eventName and data from any instance, and because the class
 * is sealed, a when over its subtypes can be checked for exhaustiveness.
 */
package app.sybelio.android.entity

import android.os.Bundle
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import java.util.Date

/**
 * eventName is the only identifier carried with the payload, so two subtypes sharing a name could
 * not be told apart. data is null for every object subtype except ShareOnFirstOpen, and for
 * Campaign.
 */
sealed class AnalyticsEvent(val eventName: String, val data: Bundle?) {
    object ShowOverviewScreen: AnalyticsEvent("show_overview_screen", null)
    object ShowFriendProfileScreen: AnalyticsEvent("show_friend_profile_screen", null)
    object ShowSettingsScreen: AnalyticsEvent("show_settings_screen", null)
    object ShowFriendsScreen: AnalyticsEvent("show_friends_screen", null)
    object ShowAddFriendsScreen: AnalyticsEvent("show_add_friends_screen", null)
    object ShowSetUsernameScreen: AnalyticsEvent("show_set_username_screen", null)
    object ShowEnterPhoneNumberScreen: AnalyticsEvent("show_enter_phone_number_screen", null)
    object ShowEnterEmailScreen: AnalyticsEvent("show_enter_email_screen", null)
    object ShowVerifyPhoneNumberScreen: AnalyticsEvent("show_verify_phone_number_screen", null)
    object ShowSignUpScreen: AnalyticsEvent("show_signup_screen", null)
    object AddedNewFriend: AnalyticsEvent("added_new_friend", null)
    object ReceivedFriendRequest: AnalyticsEvent("received_friend_request", null)
    object AddedFriendViaQRCode: AnalyticsEvent("added_friend_via_QR_code", null)
    object SignUpWithSnapchat: AnalyticsEvent("signup_with_snapchat", null)
    object SignUpWithPhoneNumber: AnalyticsEvent("signup_with_phone_number", null)
    object SignUpWithEmail: AnalyticsEvent("signup_with_email", null)
    object SignUpWithEmailSend: AnalyticsEvent("signup_with_email_send", null)
    object SetUsernameTapped: AnalyticsEvent("set_username_tapped", null)
    object ShowLocationPermission: AnalyticsEvent("show_location_permission", null)
    object GrantLocationPermissionTapped: AnalyticsEvent("grant_location_permission_tapped", null)
    object SkipLocationPermissionTapped: AnalyticsEvent("skip_location_permission_tapped", null)
    /**
     * The four friend-count thresholds and the four check-in thresholds are separate objects
     * rather than one parameterised event, so each threshold is logged under its own event name.
     */
    object FriendCountGreater1: AnalyticsEvent("friend_count_greater_1", null)
    object FriendCountGreater5: AnalyticsEvent("friend_count_greater_5", null)
    object FriendCountGreater10: AnalyticsEvent("friend_count_greater_10", null)
    object FriendCountGreater20: AnalyticsEvent("friend_count_greater_20", null)
    object CheckinCountGreater1: AnalyticsEvent("checkin_count_greater_1", null)
    object CheckinCountGreater5: AnalyticsEvent("checkin_count_greater_5", null)
    object CheckinCountGreater10: AnalyticsEvent("checkin_count_greater_10", null)
    object CheckinCountGreater20: AnalyticsEvent("checkin_count_greater_20", null)
    object CheckinPublic: AnalyticsEvent("checkin_public", null)
    /**
     * Some names use a shortened pblc_ckn prefix instead of the spelled-out checkin_public
     * wording, so anything matching by name must use these strings exactly as written.
     */
    object CheckinPublicSendFriendRequest: AnalyticsEvent("pblc_ckn_send_friend_request", null)
    object CheckinPublicTapAnnotation: AnalyticsEvent("pblc_ckn_tap_annotation", null)
    object CheckinPushSent: AnalyticsEvent("checkin_push_sent", null)
    object SendCheckinPushError: AnalyticsEvent("send_checkin_push_error", null)
    object PublicCheckInOnboardingTrue: AnalyticsEvent("pblc_ckn_onboarding_true", null)
    object PublicCheckInOnboardingFalse: AnalyticsEvent("pblc_ckn_onboarding_false", null)
    object AccountDeletionTapped: AnalyticsEvent("account_deletion_tapped", null)
    object AccountDeletionCancel: AnalyticsEvent("account_deletion_cancel", null)
    object AccountDeleted: AnalyticsEvent("account_deleted", null)
    object DeletePhoto: AnalyticsEvent("delete_photo", null)
    object AcceptSuggested: AnalyticsEvent("accept_suggested_fl", null)
    object DismissSuggested: AnalyticsEvent("dismiss_suggested_fl", null)
    /**
     * This singleton carries a payload, unlike the other objects. Its Bundle is built once when
     * the object is first initialised, with channel fixed to snapchat, and that same Bundle
     * instance is returned on every access.
     */
    object ShareOnFirstOpen: AnalyticsEvent("share_on_first_open", Bundle().apply {
        putString("channel", "snapchat")
    })
    /**
     * Each Share data class puts its channel argument under the key channel; for example,
     * ShareOnFriendList("snapchat") yields event share_on_friend_list with channel=snapchat.
     * Equality and hashCode come from channel alone, not from the Bundle.
     */
    data class ShareOnFriendList(val channel: String): AnalyticsEvent("share_on_friend_list", Bundle().apply {
        putString("channel", channel)
    })
    data class ShareOnAddFriend(val channel: String): AnalyticsEvent("share_on_add_friend", Bundle().apply {
        putString("channel", channel)
    })
    data class ShareOnFriendProfile(val channel: String): AnalyticsEvent("share_on_friend_profile", Bundle().apply {
        putString("channel", channel)
    })
    data class ShareOnCheckIn(val channel: String): AnalyticsEvent("share_on_checkin", Bundle().apply {
        putString("channel", channel)
    })
    /**
     * The event name is taken verbatim from the campaign argument, so it varies at runtime, and no
     * parameters are attached.
     */
    data class Campaign(val campaign: String): AnalyticsEvent(campaign, null)
    data class CheckIn(
        val activity: String,
        val location: LatLng,
        val date: Date,
        val userNameId: String,
        val photoCheckin: Boolean,
    ): AnalyticsEvent("checkIn", Bundle().apply {
        putString("activity", activity)
        putDouble("lat", location.latitude)
        putDouble("lon", location.longitude)
        // The Date is wrapped in a Firebase Timestamp and stored as a Parcelable because Bundle
        // has no typed Date entry. LatLng is flattened into separate lat and lon doubles.
        putParcelable("timestamp", Timestamp(date))
        putString("userNameId", userNameId)
        putBoolean("photoCheckin", photoCheckin)
    })
    /**
     * The drink id is stored as a Long under currentDrinkId and is the only parameter of a
     * checkout.
     */
    data class Checkout(val currentDrinkId: Long): AnalyticsEvent("checkout", Bundle().apply {
        putLong("currentDrinkId", currentDrinkId)
    })
    data class CheckInPhoto(
        val pushMessage: String
    ): AnalyticsEvent("checkin_photo", Bundle().apply {
        // The property is named pushMessage, but its Bundle key is message, the same key used by
        // SnapchatLoginError, SendChatMessage and TapNotificationToast.
        putString("message", pushMessage)
    })
    data class SnapchatLoginError(
        val message: String
    ): AnalyticsEvent("snapchat_login_error", Bundle().apply {
        putString("message", message)
    })
    data class SendCustomReply(
        val text: String
    ): AnalyticsEvent("sent_custom_reply", Bundle().apply {
        // Here the key is text rather than message, matching the property name.
        putString("text", text)
    })
    data class SendChatMessage(
        val message: String
    ): AnalyticsEvent("send_chat_message", Bundle().apply {
        putString("message", message)
    })
    data class TapNotificationToast(
        val message: String
    ): AnalyticsEvent("tap_notification_toast", Bundle().apply {
        putString("message", message)
    })
}
