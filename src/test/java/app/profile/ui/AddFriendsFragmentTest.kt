/*
 * Checks the add-friends hub as alice. The header shows her display name and a QR image that
 * qrText reads back as her userNameId. Tapping the QR code and Search options moves the main page
 * to QR and SearchByName. Through FriendsScreens, users a and b are written before the test and
 * Koin is stopped after it.
 */
package app.profile.ui

import android.graphics.drawable.BitmapDrawable
import app.friend.profile.qrText
import app.friends.ui.FriendsScreens
import app.sybelio.android.binding.ItemProfileOptionBinding
import app.sybelio.android.entity.stage.Page
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddFriendsFragmentTest : FriendsScreens() {
    @Test
    fun theHubShowsMyCodeAndItsOptionsOpenTheirPages() {
        show("a", AddFriendsFragment()) { hub, main ->
            waitFor("my code") { hub.binding.headerImage.drawable != null && hub.binding.emptyText.text.isNotEmpty() }
            assertEquals("Alice", hub.binding.emptyText.text.toString())
            // The bitmap must decode back to alice's userNameId, not her display name.
            assertEquals("alice", (hub.binding.headerImage.drawable as BitmapDrawable).bitmap.qrText())

            val list = hub.binding.contentList
            waitFor("the options") { list.childCount > 0 }
            // Binds every attached option row. single then fails unless exactly one row has each
            // label.
            val options = (0 until list.childCount).map { ItemProfileOptionBinding.bind(list.getChildAt(it)) }
            options.single { it.menuItemGames.text.toString() == "QR code" }.root.performClick()
            waitFor("the QR page") { main.page.value == Page.QR }
            options.single { it.menuItemGames.text.toString() == "Search" }.root.performClick()
            waitFor("the search page") { main.page.value == Page.SearchByName }
        }
    }
}
