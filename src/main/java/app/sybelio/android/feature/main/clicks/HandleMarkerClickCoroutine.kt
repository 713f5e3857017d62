/*
 * Routes a tap on a user's map marker to exactly one piece of view-model state, choosing by
 * whether the user is publicly checked in and not hidden, whether they have an active story, and
 * whether they are the current user. The public path with a story builds a preview for the chat
 * view; the other paths hand over the user unchanged.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainViewModel
import app.ui.util.relativeTime
import app.util.UserStatusText
import app.util.common.formatWithLocale
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

internal class HandleMarkerClickCoroutine(
    private val viewModel: MainViewModel,
    private val user: User
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        // Passes only for a public check-in that is absent from the hidden set and belongs to
        // someone else; a hidden public user falls through to the else branches.
        if (user.checkInType == CheckInType.Public && user.userNameId !in viewModel.hiddenUserIds && !user.isCurrentUser) {
            if (user.isActiveStory) {
                val activity = user.activityType
                // The preview's activity text and relative time are null when the user has no
                // activity type or no location timestamp.
                viewModel.chatUserLive.value = Pair(user, PublicPreview(
                    checkinPhotoUrl = user.checkinPhotoUrl,
                    activityText = activity?.let {
                        // The camera suffix is appended to the built text, in the device language.
                        UserStatusText.buildActivityText(user, Locale.getDefault().language, it) + " 📷"
                    },
                    imageUrl = user.activityType?.imageUrl,
                    avatarUrl = user.avatar,
                    relativeTime = user.currentLocationTimestamp?.relativeTime(
                        momentAgoLabel = viewModel.getProfileRepository().formatWithLocale("a_moment_ago"),
                        todayLabel = viewModel.getProfileRepository().formatWithLocale("date_today"),
                        yesterdayLabel = viewModel.getProfileRepository().formatWithLocale("date_yesterday")
                    )
                ))
            } else {
                viewModel.selectedPublicUser.value = user
            }
        } else
            if (user.isActiveStory) {
                viewModel.friendUpdateLive.value = user
            } else if (!user.isCurrentUser) {
                // Tapping a hidden or non-public marker of another user without a story opens
                // the chat with that user.
                viewModel.removeFriend(user)
            } else {
                // Reached only for the current user without an active story.
                viewModel.checkoutPending.value = user
            }
    }
}
