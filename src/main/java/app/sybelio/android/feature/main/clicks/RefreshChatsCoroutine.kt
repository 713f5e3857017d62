/*
 * Assembles the chat list in a fixed order: friend rows, an optional suggested-friends section, an
 * onboarding description, an invite button, and a share button shown only under conditions. Each
 * friend is paired with the chat metadata whose friendId matches its id. The friend is then turned
 * into an Unread or Chat item whose relative-time labels all use one shared "now". The friend rows
 * are sorted before anything else is added. All visible strings come from text(), which reads the
 * profile repository's localized strings.
 */
package app.sybelio.android.feature.main.clicks

import android.graphics.Color
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.DescriptionItem
import app.multitype.DiffItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.feature.main.MainViewModel
import app.dopamine.android.R
import app.ui.util.relativeTime
import app.util.SortComparators
import app.util.common.formatWithLocale
import app.util.common.getCompatColor
import app.util.common.isAppInstalled
import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds the chat list off the main thread and publishes it to chats in one assignment.
 */
class RefreshChatsCoroutine(private val model: MainViewModel) {

    suspend fun run() {
        // The list is built on the IO dispatcher, but chats is assigned back in the caller's
        // context after withContext returns.
        model.chats.value = withContext(Dispatchers.IO) { buildChatList() }
    }

    private fun buildChatList(): List<DiffItem> {
        val items = mutableListOf<DiffItem>()

        // The friend section is built only if there are friends or a current user; with an empty
        // friend list the map below adds nothing.
        if (model.friends.isNotEmpty() || model.currentUser.value != null) {
            // Captured once so every row's relative time is measured against the same instant.
            val now = Timestamp.now().toDate()

            fun copyMetadataToLocalTimestamp(metadata: ChatMetadata) =
                metadata.copy(
                    relativeTime = metadata.timestamp.relativeTime(
                        now = now,
                        momentAgoLabel = text("a_moment_ago"),
                        todayLabel = text("date_today"),
                        yesterdayLabel = text("date_yesterday")
                    )
                )

            // Fills in the distance from model.distanceToUser; when currentLocationTimestamp is
            // null, relativeTime stays null.
            fun copyCurrentUserToBeCurrentUserWithStrings(user: User) =
                user.copy(
                    distanceMeters = model.distanceToUser(user),
                    relativeTime = user.currentLocationTimestamp?.let {
                        it.relativeTime(
                            now = now,
                            momentAgoLabel = text("a_moment_ago"),
                            todayLabel = text("date_today"),
                            yesterdayLabel = text("date_yesterday")
                        )
                    }
                )

            fun copyModelFriendToFriend(friend: User): FriendItem {
                // find returns the first matching metadata, or null when this friend has no chat
                // yet.
                val chatMetadata = model.chatMetadata.find { it.friendId == friend.id }
                // A null badgeCount counts as 0, so a friend becomes Unread only with a positive
                // count. For example, 3 gives Unread, while 0 or missing metadata gives Chat.
                return if ((chatMetadata?.badgeCount ?: 0L) > 0L && chatMetadata != null) {
                    FriendItem.Unread(
                        chatMetadata = copyMetadataToLocalTimestamp(chatMetadata),
                        user = copyCurrentUserToBeCurrentUserWithStrings(friend)
                    )
                } else {
                    FriendItem.Chat(
                        chatMetadata = chatMetadata?.let { copyMetadataToLocalTimestamp(it) },
                        user = copyCurrentUserToBeCurrentUserWithStrings(friend)
                    )
                }
            }

            // Sorting runs on the mapped FriendItems, so the comparator sees the unread/chat split
            // and the computed fields.
            items.addAll(model.friends.map(::copyModelFriendToFriend).sortedWith(SortComparators.friendComparator))
        }

        // The section is skipped when the suggestions are null or empty, so no subtitle is left
        // without entries under it.
        model.suggestedFriendItems.value?.takeIf { it.isNotEmpty() }?.let { suggestedList ->
            items.apply {
                add(SubtitleItem(text("suggested_friends_title")))
                addAll(suggestedList)
            }
        }

        // These trailing items are always appended, so even a user with no friends or suggestions
        // gets a non-empty list.
        items.apply {
            add(DescriptionItem(text("friend_list_onboarding")))
            add(
                ActionItem.AddFriend(
                    title = text("friendlist_invite_friends_button"),
                    backgroundTint = model.application.getCompatColor(R.color.colorBlue),
                    textColorTint = Color.WHITE
                )
            )

            // The share button needs both this package to be installed and a non-null
            // currentDrinkId.
            if (model.application.isAppInstalled("com.dorberel.android")) {
                // Share to Snapchat button should only be shown if the user is currently drinking
                if (model.currentUser.value?.currentDrinkId != null) {
                    add(
                        ActionItem.ShareToSnapchat(
                            title = text("share_snapchat"),
                            backgroundTint = model.application.getCompatColor(R.color.colorBtnYellow),
                            textColorTint = Color.BLACK
                        )
                    )
                }
            }
        }

        return items
    }

    /**
     * Resolves a string key through the profile repository's formatWithLocale.
     */
    private fun text(key: String) =
        model.getProfileRepository().formatWithLocale(key)
}
