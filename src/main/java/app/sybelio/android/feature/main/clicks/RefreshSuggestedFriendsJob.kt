/*
 * Rebuilds the suggested-friend list from the friends of the user's friends in MainViewModel and
 * publishes it as FriendItem.Suggestion items. run gathers the ids from each friend's friends,
 * drops excluded ones, ranks the rest by how often they occur and keeps up to suggestionLimit. It
 * then clears, prunes or refetches viewModel.suggestedFriends, using lastSuggestedIds to skip the
 * fetch when no new id appeared, and finally posts the list.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.feature.main.MainViewModel
import java.util.function.Predicate

internal class RefreshSuggestedFriendsJob(private val viewModel: MainViewModel) {
    suspend fun run() {
        val allSuggestions = mutableListOf<String>()
        viewModel.friends.mapNotNull { it.friends }
            .forEach { allSuggestions.addAll(it) }
        // Duplicates are kept on purpose, because the count below ranks the ids.
        allSuggestions.removeAll(SuggestedFriendFilter())

        val suggestionLimit = viewModel.getProfileRepository().suggestionLimit
        // Ids ordered by how often they occur among the friends' friends, most frequent first
        val sortedFriendSuggestions = allSuggestions
            .fold(mutableMapOf<String, Int>()) { result, element ->
                result[element] = (result[element] ?: 0) + 1
                result
            }
            .toList()
            .sortedWith { (_, a), (_, b) ->
                b.compareTo(a)
            }
            .take(suggestionLimit.toInt())
            .map { it.first }
        val minFriendCount = viewModel.getProfileRepository().minFriendCount

        // Suggestions are hidden once at least minFriendCount requests have been sent.
        if (sortedFriendSuggestions.isEmpty() || viewModel.sentFriendRequests.size >= minFriendCount) {
            viewModel.suggestedFriends.clear()
        } else if (sortedFriendSuggestions.subtract(viewModel.lastSuggestedIds).isEmpty()) {
            // Nothing new to load: only drop users that are no longer suggested
            viewModel.suggestedFriends.removeIf(UserNotInListPredicate(sortedFriendSuggestions))
        } else {
            // Stores the fetched ids so the next run can take the cheaper prune branch.
            viewModel.lastSuggestedIds.clear()
            viewModel.lastSuggestedIds.addAll(sortedFriendSuggestions)

            val suggestions = viewModel.friendRepository.getUsersByIds(sortedFriendSuggestions)
            viewModel.suggestedFriends.clear()
            viewModel.suggestedFriends.addAll(suggestions)
        }
        // postValue lets this run off the main thread.
        viewModel.suggestedFriendItems.postValue(viewModel.suggestedFriends.map { FriendItem.Suggestion(it) })
    }

    /**
     * Returns true for ids to drop: the current user, excluded ids and anyone already in a request
     * or suggestion.
     */
    private inner class SuggestedFriendFilter : (String) -> Boolean {
        override fun invoke(suggestedFriendId: String): Boolean {
            return viewModel.currentUser.value.let { it?.userNameId == suggestedFriendId }
                    || suggestedFriendId in viewModel.excludedUserIds
                    || suggestedFriendId in viewModel.friendRequests.map { it.userNameId }
                    || suggestedFriendId in viewModel.sentFriendRequests.map { it.userNameId }
                    || suggestedFriendId in viewModel.suggestions.map { it.userNameId }
        }
    }

    /**
     * Used with removeIf, so it matches users who have dropped out of the ranked ids.
     */
    private class UserNotInListPredicate(private val users: List<String>) : Predicate<User> {
        override fun test(user: User): Boolean {
            return user.userNameId !in users
        }
    }
}
