/*
 * Defines the rows of a friends list as a sealed family of diffable items: chats, unread chats,
 * open and sent requests, friends and suggestions. Each row kind answers three questions: which
 * row it is (getUniqueProperty, used through isSameItem), whether its shown content changed
 * (areContentsTheSame), and which parts changed (getChangePayload). A payload is a set of Payload
 * markers, so a repeated marker counts once. Kinds with a chat attached also compare ChatMetadata
 * fields. Kinds with only a user compare User fields alone.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.User
import app.multitype.DiffItem
import app.util.common.isSameItem

/**
 * Base for every row kind; its defaults apply only where a subclass does not override them.
 */
sealed class FriendItem : DiffItem {
    /**
     * The default identity is the class name, so all instances of a kind would count as one row;
     * all six subclasses override it with a user id or friend id.
     */
    override fun getUniqueProperty(): Any = this::class.toString()

    /**
     * Whether two rows are the same entry is left to the isSameItem helper, which works from the
     * unique property each subclass supplies.
     */
    override fun areItemsTheSame(other: DiffItem): Boolean = isSameItem(other)

    override fun areContentsTheSame(other: DiffItem): Boolean {
        // For data classes, == compares the class and the constructor properties, so rows of two
        // different kinds are never equal; each subclass falls back here when the other item is of
        // another kind.
        return this == other
    }

    override fun getChangePayload(other: DiffItem): Any {
        // Unit means no partial-update detail; only Suggestion keeps this default.
        return Unit
    }


    /**
     * Singleton markers naming the parts of a row that differ; as objects they compare by
     * identity, so a set holds each at most once. Timestamp is produced only by Chat; the other
     * kinds report a timestamp change as ChatMetadata.
     */
    sealed class Payload {
        object RelativeTime : Payload()
        object ActivityType : Payload()
        object LocationText : Payload()
        object DisplayName : Payload()
        object UsernameId : Payload()
        object SnapchatName : Payload()
        object Avatar : Payload()
        object Timestamp : Payload()
        object Distance : Payload()
        object Caption : Payload()
        object Story : Payload()
        object ChatMetadata : Payload()
    }

    /**
     * A chat row whose metadata may be absent; its identity is the user id, so gaining or losing
     * metadata keeps the same row.
     */
    data class Chat(
        val chatMetadata: ChatMetadata? = null,
        val user: User
    ) : FriendItem() {
        override fun getUniqueProperty(): String = user.id

        override fun areContentsTheSame(other: DiffItem): Boolean {
            return if (other is Chat) {
                // Content matches only when every listed user field and the metadata match; the ?.
                // comparisons treat two null metadata as equal.
                other.user.currentDrinkId == user.currentDrinkId
                        && other.user.relativeTime == user.relativeTime
                        && other.user.activityType == user.activityType
                        && other.user.currentLocationText == user.currentLocationText
                        && other.user.displayName == user.displayName
                        && other.user.userNameId == user.userNameId
                        && other.user.snapchatName == user.snapchatName
                        && other.user.avatar == user.avatar
                        && other.user.distanceMeters == user.distanceMeters
                        && other.user.isActiveStory == user.isActiveStory
                        && other.user.didUserViewStory == user.didUserViewStory
                        && other.chatMetadata == chatMetadata
                        && other.chatMetadata?.timestamp == chatMetadata?.timestamp
            } else {
                super.areContentsTheSame(other)
            }
        }

        override fun getChangePayload(other: DiffItem): Any {
            // A set, so Story and ChatMetadata, which several checks can add, appear once.
            val changes = mutableSetOf<Payload>()
            if (other is Chat) {
                // Added with no condition, so a Chat-vs-Chat payload is never empty; for example,
                // with only the avatar changed, the result is {ActivityType, Avatar}.
                changes.add(Payload.ActivityType)
                if (other.user.currentLocationText != user.currentLocationText) {
                    changes.add(Payload.LocationText)
                }
                if (other.user.avatar != user.avatar) {
                    changes.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    changes.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    changes.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    changes.add(Payload.SnapchatName)
                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    changes.add(Payload.Story)
                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    changes.add(Payload.Story)
                }

                // Going from no metadata to some metadata also differs at timestamp through ?., so
                // it yields both ChatMetadata and Timestamp.
                if (other.chatMetadata != chatMetadata) {
                    changes.add(Payload.ChatMetadata)
                }

                if (other.chatMetadata?.timestamp != chatMetadata?.timestamp) {
                    changes.add(Payload.Timestamp)
                }

                if (other.chatMetadata?.message != chatMetadata?.message) {
                    changes.add(Payload.ChatMetadata)
                }

                if (other.chatMetadata?.badgeCount != chatMetadata?.badgeCount) {
                    changes.add(Payload.ChatMetadata)
                }
            }

            // When the other item is not a Chat, this is an empty set rather than Unit.
            return changes
        }
    }

    /**
     * Unlike Chat, the metadata here is required, and identity comes from its friendId rather than
     * from user.id.
     */
    data class Unread(
        val chatMetadata: ChatMetadata,
        val user: User
    ) : FriendItem() {
        /**
         * If friendId and user.id ever differ, an Unread row and a Chat row for one person have
         * different identities.
         */
        override fun getUniqueProperty(): String = chatMetadata.friendId

        override fun getChangePayload(other: DiffItem): Any {
            val changes = mutableSetOf<Payload>()
            if (other is Unread) {
                // Always present, as in Chat, so any Unread-vs-Unread payload holds at least
                // ActivityType.
                changes.add(Payload.ActivityType)
                if (other.user.relativeTime != user.relativeTime) {
                    changes.add(Payload.RelativeTime)
                }

                if (other.user.currentLocationText != user.currentLocationText) {
                    changes.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    changes.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    changes.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    changes.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    changes.add(Payload.SnapchatName)
                }

                if (other.user.distanceMeters != user.distanceMeters) {
                    changes.add(Payload.Distance)
                }

                if (other.user.caption != user.caption) {
                    changes.add(Payload.Caption)
                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    changes.add(Payload.Story)
                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    changes.add(Payload.Story)
                }

                // Timestamp, message and badge count all map to the single ChatMetadata marker; a
                // row with a new message and a new badge count yields ChatMetadata once.
                if (other.chatMetadata.timestamp != chatMetadata.timestamp) {
                    changes.add(Payload.ChatMetadata)
                }

                if (other.chatMetadata.message != chatMetadata.message) {
                    changes.add(Payload.ChatMetadata)
                }

                if (other.chatMetadata.badgeCount != chatMetadata.badgeCount) {
                    changes.add(Payload.ChatMetadata)
                }
            }

            return changes
        }

        override fun areContentsTheSame(other: DiffItem): Boolean {
            return if (other is Unread) {
                // Same field list as Chat, except the metadata is non-null and so is compared
                // without ?.
                other.user.currentDrinkId == user.currentDrinkId
                        && other.user.relativeTime == user.relativeTime
                        && other.user.activityType == user.activityType
                        && other.user.currentLocationText == user.currentLocationText
                        && other.user.displayName == user.displayName
                        && other.user.userNameId == user.userNameId
                        && other.user.snapchatName == user.snapchatName
                        && other.user.avatar == user.avatar
                        && other.user.distanceMeters == user.distanceMeters
                        && other.user.isActiveStory == user.isActiveStory
                        && other.user.didUserViewStory == user.didUserViewStory
                        && other.chatMetadata == chatMetadata
                        && other.chatMetadata.timestamp == chatMetadata.timestamp
            } else {
                super.areContentsTheSame(other)
            }
        }
    }

    /**
     * A pending incoming request, identified by the user id; content depends only on user fields.
     */
    data class OpenRequest(
        val user: User
    ) : FriendItem() {
        override fun getUniqueProperty(): String = user.id

        /**
         * Caption is not in this list, so two OpenRequest rows that differ only in caption count
         * as unchanged and getChangePayload is not reached for them.
         */
        override fun areContentsTheSame(other: DiffItem): Boolean {
            return if (other is OpenRequest) {
                other.user.currentDrinkId == user.currentDrinkId
                        && other.user.relativeTime == user.relativeTime
                        && other.user.activityType == user.activityType
                        && other.user.currentLocationText == user.currentLocationText
                        && other.user.displayName == user.displayName
                        && other.user.userNameId == user.userNameId
                        && other.user.snapchatName == user.snapchatName
                        && other.user.avatar == user.avatar
                        && other.user.distanceMeters == user.distanceMeters
                        && other.user.isActiveStory == user.isActiveStory
                        && other.user.didUserViewStory == user.didUserViewStory
            } else {
                super.areContentsTheSame(other)
            }
        }

        override fun getChangePayload(other: DiffItem): Any {
            val changes = mutableSetOf<Payload>()
            // The payload is built when the other item is a Friend. An OpenRequest is compared
            // through a Friend wrapping its user, so the same checks apply.
            if (other is OpenRequest) {
                // The recursive call cannot loop: the wrapper is a Friend, so the Friend branch
                // runs and its set is returned, while the set allocated above is discarded. For an
                // old and a new row whose avatars differ, the result is {ActivityType, Avatar}.
                return getChangePayload(Friend(other.user))
            }
            // Any other kind of item skips this block and yields an empty set.
            if (other is Friend) {
                changes.add(Payload.ActivityType)
                if (other.user.relativeTime != user.relativeTime) {
                    changes.add(Payload.RelativeTime)
                }

                if (other.user.currentLocationText != user.currentLocationText) {
                    changes.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    changes.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    changes.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    changes.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    changes.add(Payload.SnapchatName)
                }

                if (other.user.distanceMeters != user.distanceMeters) {
                    changes.add(Payload.Distance)
                }

                if (other.user.caption != user.caption) {
                    changes.add(Payload.Caption)
                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    changes.add(Payload.Story)
                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    changes.add(Payload.Story)
                }
            }

            return changes
        }
    }

    /**
     * An outgoing request, identified by the user id; it mirrors OpenRequest in both checks.
     */
    data class SentRequest(
        val user: User
    ) : FriendItem() {
        override fun getUniqueProperty(): String = user.id

        override fun areContentsTheSame(other: DiffItem): Boolean {
            return if (other is SentRequest) {
                other.user.currentDrinkId == user.currentDrinkId
                        && other.user.relativeTime == user.relativeTime
                        && other.user.activityType == user.activityType
                        && other.user.currentLocationText == user.currentLocationText
                        && other.user.displayName == user.displayName
                        && other.user.userNameId == user.userNameId
                        && other.user.snapchatName == user.snapchatName
                        && other.user.avatar == user.avatar
                        && other.user.distanceMeters == user.distanceMeters
                        && other.user.isActiveStory == user.isActiveStory
                        && other.user.didUserViewStory == user.didUserViewStory
            } else {
                super.areContentsTheSame(other)
            }
        }

        override fun getChangePayload(other: DiffItem): Any {
            val changes = mutableSetOf<Payload>()
            // The payload is built when the other item is a Friend. A SentRequest is compared
            // through a Friend wrapping its user, so the same checks apply.
            if (other is SentRequest) {
                // As in OpenRequest, wrapping in Friend routes the comparison into the branch
                // below and ends the recursion after one step.
                return getChangePayload(Friend(other.user))
            }
            // Every user field compared in areContentsTheSame has a check here except
            // currentDrinkId, which can make contents differ without adding any marker beyond
            // ActivityType.
            if (other is Friend) {
                changes.add(Payload.ActivityType)
                if (other.user.relativeTime != user.relativeTime) {
                    changes.add(Payload.RelativeTime)
                }

                if (other.user.currentLocationText != user.currentLocationText) {
                    changes.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    changes.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    changes.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    changes.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    changes.add(Payload.SnapchatName)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    changes.add(Payload.SnapchatName)
                }

                if (other.user.distanceMeters != user.distanceMeters) {
                    changes.add(Payload.Distance)
                }

                if (other.user.caption != user.caption) {
                    changes.add(Payload.Caption)
                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    changes.add(Payload.Story)
                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    changes.add(Payload.Story)
                }
            }

            return changes
        }
    }

    /**
     * A confirmed friend; areContentsTheSame below makes a diff between two Friend rows always go
     * on to getChangePayload.
     */
    data class Friend(val user: User) : FriendItem() {
        override fun getUniqueProperty(): String = user.id


        // Two friend rows are never treated as unchanged, so they are always rebound
        override fun areContentsTheSame(other: DiffItem): Boolean {
            return if (other is Friend) {
                false
            } else {
                // Only reached when the other item is not a Friend, where data-class equality
                // gives false.
                super.areContentsTheSame(other)
            }
        }

        override fun getChangePayload(other: DiffItem): Any {
            val changes = mutableSetOf<Payload>()
            if (other is Friend) {
                // These three are added without any check, so every Friend payload holds at least
                // RelativeTime, Distance and ActivityType, even when the users are identical.
                changes.add(Payload.RelativeTime)
                changes.add(Payload.Distance)
                changes.add(Payload.ActivityType)
                // Either story flag changing yields the one Story marker; if both change, the set
                // still holds it once.
                if (other.user.isActiveStory != user.isActiveStory) {
                    changes.add(Payload.Story)
                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    changes.add(Payload.Story)
                }

                if (other.user.currentLocationText != user.currentLocationText) {
                    changes.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    changes.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    changes.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    changes.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    changes.add(Payload.SnapchatName)
                }

                if (other.user.caption != user.caption) {
                    changes.add(Payload.Caption)
                }
            }

            // Empty set when the other item is not a Friend. An OpenRequest or SentRequest can
            // also pass a Friend wrapper here from its own payload code.
            return changes
        }
    }

    /**
     * A suggested user, identified by user id; it has no getChangePayload override, so its payload
     * is the base Unit.
     */
    data class Suggestion(val user: User) : FriendItem() {
        override fun getUniqueProperty(): String = user.id

        override fun areContentsTheSame(other: DiffItem): Boolean {
            return if (other is Suggestion) {
                // Two suggestions are never equal in content, so each diff rebinds them, with Unit
                // as the payload.
                false
            } else {
                super.areContentsTheSame(other)
            }
        }
    }

}
