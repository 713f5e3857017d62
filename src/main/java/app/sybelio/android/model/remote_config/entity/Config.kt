/*
 * Groups a fixed set of settings into one immutable value, with flags held as Boolean, links and
 * other settings as String, and numeric settings as Long.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * As a data class it gets equals, hashCode, toString, copy and componentN from these properties.
 * Every argument except showShareSnapchatForce2, which defaults to false, must be passed on
 * construction.
 */
data class Config(
    val ignoreLocationPermissionLayer: Boolean,
    val ignorePushPermissionLayer: Boolean,
    val drinkRequestUrl: String,
    val featureRequestUrl: String,
    val privacyUrl: String,
    val teaserImageUrl: String,
    val termsUrl: String,
    val activities: String,
    val translations: String,
    val photoSettings: String,
    val settingForm: String,
    val snapchatShareStickerFileName: String,
    val nonCheckedinDefaultReplies: String,
    val forceNonSnapchatSetting: String,
    val forceNonSnapchatSetting2: String,
    val autoCheckinEnabled: Boolean,
    val showShareSnapchatForce2: Boolean = false,
    val shareText: String,
    val drinkSessionSeconds: Long,
    val forceSnapchatInviteThresholdInDays: Long,
    val checkinPushThresholdMinutes: Long,
    val maxFriendSuggestions: Long,
    val newPushMethodEnabled: Boolean,
    val tabBarItems: String,
    val disableSuggestedFriendsWhenSentFriendRequestCountIsAbove: Long,
    val searchVisible: Boolean,
    val photoLifetimeSeconds: Long
)
