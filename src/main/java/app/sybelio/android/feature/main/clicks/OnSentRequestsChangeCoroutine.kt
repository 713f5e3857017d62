/*
 * Keeps the view model's cached sent-request ids in step with a new list, and loads a user on the
 * IO dispatcher for each id that is not cached yet.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onSentRequestsChangeCoroutine(viewModel: MainViewModel, requests: List<String>?) {
    if (requests == null) return
    // Only requests that are not yet known need their users loaded
    val loadInd = requests - viewModel.sentRequests
    // A list no longer than the cache is only copied in, with no loading; e.g. cache [a,b] and
    // list [a,b,c] give loadInd [c], so c is loaded.
    if (requests.size <= viewModel.sentRequests.size) {
        viewModel.sentRequests.clear()
        viewModel.sentRequests.addAll(requests)
        return
    }
    loadInd.forEach {
        // Each loaded user replaces the previous value, and a failed lookup is skipped so the
        // later ids still load.
        try {
            viewModel.sentRequestUsers.value =
                withContext(Dispatchers.IO) { viewModel.friendRepository.getUser(it) }
        } catch (_: Exception) { }
    }
    viewModel.sentRequests.clear()
    viewModel.sentRequests.addAll(requests)
}
