/*
 * Maps a list item's runtime class to the ItemDelegate that renders it in a multi-type list.
 * create walks one when expression from top to bottom. The first six branches test subtype
 * relations through Kotlin reflection, so a whole hierarchy shares one delegate, and the remaining
 * branches compare classes for exact equality. Every delegate is built fresh on each call and gets
 * the EventBus passed to the constructor, so all rows made by this factory publish to the same
 * bus.
 */
package app.ui.delegates

import app.sybelio.android.ui.socialmedia.ActionItemDelegate
import app.sybelio.android.ui.socialmedia.ActivityTypeItemDelegate
import app.sybelio.android.ui.socialmedia.CountryItemDelegate
import app.sybelio.android.ui.socialmedia.DescriptionItemDelegate
import app.sybelio.android.ui.socialmedia.FriendChatItem
import app.sybelio.android.ui.socialmedia.FriendItemDelegate
import app.sybelio.android.ui.socialmedia.FriendRequestDelegate
import app.sybelio.android.ui.socialmedia.FriendSuggestionItem
import app.sybelio.android.ui.socialmedia.LocationHistoryItemView
import app.sybelio.android.ui.socialmedia.MessageItemDelegate
import app.sybelio.android.ui.socialmedia.MineMessageItemView
import app.sybelio.android.ui.socialmedia.ProfileOptionItemView
import app.sybelio.android.ui.socialmedia.PublicPreviewDelegate
import app.sybelio.android.ui.socialmedia.SearchResultItemView
import app.sybelio.android.ui.socialmedia.SearchResultMeDelegate
import app.sybelio.android.ui.socialmedia.SearchResultRequestDelegate
import app.sybelio.android.ui.socialmedia.SearchResultUnknownDelegate
import app.sybelio.android.ui.socialmedia.SentRequestDelegate
import app.sybelio.android.ui.socialmedia.SettingStatefulDelegate
import app.sybelio.android.ui.socialmedia.SettingStatelessDelegate
import app.sybelio.android.ui.socialmedia.SocialMediaItemDelegate
import app.sybelio.android.ui.socialmedia.StatisticAdapter
import app.sybelio.android.ui.socialmedia.StoryDelegate
import app.sybelio.android.ui.socialmedia.SubtitleListItem
import app.sybelio.android.ui.socialmedia.UnreadDelegate
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.LocationHistoryItem
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.entity.list_item.PublicPreviewItem
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.entity.list_item.StoryItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.multitype.DiffItem
import app.multitype.ItemDelegate
import app.multitype.ViewDelegateFactory
import kotlin.reflect.full.isSubclassOf

/**
 * Holds no state besides the bus, and no delegate is cached between calls.
 */
class AdapterDelegateFactory constructor(
  private val bus: EventBus
) : ViewDelegateFactory {

  /**
   * clazz.kotlin turns the Java class into a KClass so that isSubclassOf from kotlin.reflect.full
   * can be called on it; that function needs the Kotlin reflection library at runtime.
   */
  @Suppress("UNCHECKED_CAST", "ReturnCount", "TooGenericExceptionThrown")
  override fun create(clazz: Class<DiffItem>): ItemDelegate = when {
    // isSubclassOf is also true when clazz is the named type itself, so SocialMediaItem and any
    // subtype of it land here. The first true branch wins, so a class that is a subtype of two of
    // these six types gets the earlier delegate, and reordering these lines can change the result.
    clazz.kotlin.isSubclassOf(SocialMediaItem::class) -> SocialMediaItemDelegate(bus)
    clazz.kotlin.isSubclassOf(ProfileOptionItem::class) -> ProfileOptionItemView(bus)
    clazz.kotlin.isSubclassOf(ActivityTypeItem::class) -> ActivityTypeItemDelegate(bus)
    clazz.kotlin.isSubclassOf(SettingStatefulItem::class) -> SettingStatefulDelegate(bus)
    clazz.kotlin.isSubclassOf(SettingStatelessItem::class) -> SettingStatelessDelegate(bus)
    clazz.kotlin.isSubclassOf(ActionItem::class) -> ActionItemDelegate(bus)
    // From here on, matching is by exact class equality. A class that merely extends one of the
    // types tested below does not match it and falls through to the else branch. Nested types such
    // as FriendItem.Friend and MessageItem.Friend are distinct classes, so each needs its own
    // line.
    clazz == FriendItem.Unread::class.java -> UnreadDelegate(bus)
    clazz == FriendItem.Friend::class.java -> FriendItemDelegate(bus)
    clazz == FriendItem.Chat::class.java -> FriendChatItem(bus)
    clazz == FriendItem.Suggestion::class.java -> FriendSuggestionItem(bus)
    clazz == FriendItem.SentRequest::class.java -> SentRequestDelegate(bus)
    clazz == FriendItem.OpenRequest::class.java -> FriendRequestDelegate(bus)
    clazz == DescriptionItem::class.java -> DescriptionItemDelegate(bus)
    clazz == SubtitleItem::class.java -> SubtitleListItem(bus)
    clazz == LocationHistoryItem::class.java -> LocationHistoryItemView(bus)
    clazz == MessageItem.Mine::class.java -> MineMessageItemView(bus)
    clazz == MessageItem.Friend::class.java -> MessageItemDelegate(bus)
    clazz == SearchResultItem.Unknown::class.java -> SearchResultUnknownDelegate(bus)
    clazz == SearchResultItem.Me::class.java -> SearchResultMeDelegate(bus)
    clazz == SearchResultItem.Request::class.java -> SearchResultRequestDelegate(bus)
    clazz == SearchResultItem.Friend::class.java -> SearchResultItemView(bus)
    clazz == StoryItem::class.java -> StoryDelegate(bus)
    clazz == PublicPreviewItem::class.java -> PublicPreviewDelegate(bus)
    clazz == StatisticItem::class.java -> StatisticAdapter(bus)
    // Any item class not listed above, including a newly added DiffItem type, reaches the else
    // branch below and throws IllegalArgumentException with its simple name, so every new item
    // type needs its own branch.
    clazz == CountryItem::class.java -> CountryItemDelegate(bus)
    else -> throw IllegalArgumentException("No delegate defined for " + clazz.simpleName)
  }
}
