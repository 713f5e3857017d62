/*
 * Checks the chat list's order, its texts and the unread badge, and that tapping a row selects
 * that chat. Each message is written from the sender's side, and the list is then read as alice.
 */
package app.chats.ui

import app.sybelio.android.signIn
import app.chat.ChatRepository
import app.dopamine.android.R
import app.sybelio.android.binding.ListWithInnerBinding
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.ui.base.fragment.ScreenTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The 1200dp screen height gives the list room to lay out all three rows, which the assertions
 * read from the views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class ChatsFragmentTest : ScreenTest() {
    private val chats: ChatRepository get() = KoinContextHandler.get().get()

    /**
     * Signs in as the sender, gets its chat with alice and sends the text. The 5 ms pause keeps
     * each message's time distinct, so the newest-first order is fixed.
     */
    private fun message(from: String, text: String) = runBlocking {
        signIn(from)
        chats.sendMessage(text, from, "a", chats.createChat("a").id)
        Thread.sleep(5)
    }

    @Test
    fun chatsAreListedNewestFirstAndARowOpensItsChat() {
        user("a", "alice"); listOf("b" to "bob", "c" to "carol", "d" to "dan").forEach { (uid, name) -> user(uid, name, "friends" to listOf("alice")) }
        message("d", "old news"); message("c", "hello"); message("b", "hi there")
        signIn("a")
        // Alice reads dan's chat, which leaves bob's and carol's unread and gives the badge of 2.
        runBlocking { chats.readMessage("d") }
        val host = host()
        val list = (host.show(ChatsFragment()).binding as ListWithInnerBinding).itemsList
        waitFor { texts(list, R.id.tvFriendName).size == 3 }

        // Unread chats come first, each group newest first; the menu badge counts the unread chats.
        assertEquals(listOf("bob", "carol", "dan"), texts(list, R.id.tvFriendName))
        assertEquals(listOf("hi there", "hello", "old news"), texts(list, R.id.tvFriendLastMessage))
        assertEquals(2, host.main.unreadChatCount.value)

        row(list, R.id.tvFriendName, "carol").performClick()
        waitFor { host.main.page.value == Page.Chat }
        assertEquals("c", host.main.selectedChatUser.value?.first?.id)
    }
}
