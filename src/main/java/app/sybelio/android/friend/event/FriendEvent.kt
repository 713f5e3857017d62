/*
 * Models the user actions on friend lists as one closed set of values: most cases wrap the list
 * item that was acted on, and three carry no data. Because the class is sealed, a `when` over a
 * FriendEvent can cover every case without an else branch.
 */
package app.sybelio.android.friend.event

import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.entity.list_item.StoryItem

/**
 * Every subclass is a data class or an object, so equality between two events follows the values
 * they wrap.
 */
sealed class FriendEvent : Event {
    data class SuggestionSendRequest(val item: FriendItem.Suggestion) : FriendEvent()
    data class SuggestionClose(val item: FriendItem.Suggestion) : FriendEvent()
    data class Action(val item: ActionItem) : FriendEvent()
    data class Friend(val item: FriendItem.Friend) : FriendEvent()
    data class FriendChat(val item: FriendItem.Chat) : FriendEvent()
    data class FriendUnreadMessage(val item: FriendItem.Unread) : FriendEvent()
    data class FriendOpenRequest(val item: FriendItem.OpenRequest) : FriendEvent()
    /**
     * Accept and decline wrap the same item type, so only the subclass tells a handler which
     * choice was made.
     */
    data class FriendOpenRequestAccept(val item: FriendItem.OpenRequest) : FriendEvent()
    data class FriendOpenRequestDecline(val item: FriendItem.OpenRequest) : FriendEvent()
    data class FriendSentRequestClose(val item: FriendItem.SentRequest) : FriendEvent()

    /**
     * These reuse the item types of Friend and FriendChat, so the subclass alone separates them
     * from those events.
     */
    data class StoryFriend(val item: FriendItem.Friend) : FriendEvent()
    data class StoryFriendChat(val item: FriendItem.Chat) : FriendEvent()

    data class SocialMedia(val item: SocialMediaItem) : FriendEvent()

    data class ProfileOption(val item: ProfileOptionItem) : FriendEvent()
    data class SearchResult(val item: SearchResultItem) : FriendEvent()
    data class ActivityType(val item: ActivityTypeItem) : FriendEvent()
    data class Country(val item: CountryItem) : FriendEvent()
    data class SettingStateless(val item: SettingStatelessItem) : FriendEvent()
    /**
     * This is the only case that carries a value besides its item: the Boolean `enabled` that
     * comes with the toggle.
     */
    data class SettingStateful(val item: SettingStatefulItem, val enabled: Boolean) : FriendEvent()

    data class StoryDelete(val item: StoryItem) : FriendEvent()

    data class DeleteLocationHistory(val item: LocationHistoryItem) : FriendEvent()

    /**
     * Each of these objects is a single instance with no data, so a handler can match it by value
     * instead of with `is`.
     */
    object Dismiss : FriendEvent()
    object Retry : FriendEvent()
    object Refresh : FriendEvent()
}
