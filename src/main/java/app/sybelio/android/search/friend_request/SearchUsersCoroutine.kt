/*
 * Runs a debounced user search. It stores the query, waits 350 ms and stops if a newer query has
 * replaced it. Otherwise it posts the results, each classified against the selected user.
 */
package app.sybelio.android.search.friend_request

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.feature.search.by_name.SearchByNameViewModel
import kotlinx.coroutines.delay

internal suspend fun SearchByNameViewModel.runSearch(query: String) {
    // Without a selected user, nothing is searched and the results stay unchanged.
    if (selectedUser.value == null) return

    this.query = query

    delay(350L)  // Debounce.

    if (this.query != query) return  // Input is changed.

    (searchResults as MutableLiveData<List<SearchResultItem>>).postValue(
        searchRepository.searchUsers(query).filterNotNull().map { user ->
            when {
                // Branch order matters: a user with a pending request who is also in friends is
                // shown as Request, not Friend.
                user.userNameId == selectedUser.value?.userNameId -> SearchResultItem.Me(user)

                selectedUser.value?.sentFriendRequests?.contains(user.userNameId) == true
                    || selectedUser.value?.openFriendRequests?.contains(user.userNameId) == true ->
                    SearchResultItem.Request(user)

                selectedUser.value?.friends?.contains(user.userNameId) ?: false ->
                    SearchResultItem.Friend(user)

                else -> SearchResultItem.Unknown(user)
            }
        }
    )
}
