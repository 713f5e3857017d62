/*
 * Opens the friend page for the user in the selected chat pair, doing nothing when none is
 * selected.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel

suspend fun MainViewModel.openChatProfile() {

    val user = selectedChatUser.value?.first ?: return
    selectedFriend.value = user
    page.value = Page.Friend

}
