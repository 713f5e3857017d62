/*
 * Drives the chat screen end to end under Robolectric. Each test seeds users, signs one in and
 * opens the chat from its row in the chat list. It then sends through the screen's input or its
 * quick-reply buttons. Results are read back from the shown rows, the chat view model and the
 * ChatRepository taken from Koin, which lists messages newest first.
 */
package app.chat.coroutines

import app.sybelio.android.signIn
import android.widget.EditText
import android.widget.LinearLayout
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import android.widget.TextView
import app.chat.ChatRepository
import app.chats.ui.ChatsFragment
import app.dopamine.android.R
import app.sybelio.android.binding.ListWithInnerBinding
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.ui.base.fragment.ScreenTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest : ScreenTest() {

    /** Signed in as [uid], opens the chat with [friend] from its row in the chat list once [unread] chats show as unread. */
    private fun openChat(uid: String, friend: String, unread: Int): ChatFragment {
        signIn(uid)
        val host = host()
        val list = (host.show(ChatsFragment()).binding as ListWithInnerBinding).itemsList
        // The unread count is awaited along with the row, so the chat is known to count as unread
        // before the tap opens it.
        waitFor { friend in texts(list, R.id.tvFriendName) && host.main.unreadChatCount.value == unread }
        row(list, R.id.tvFriendName, friend).performClick()
        waitFor { host.main.page.value == Page.Chat }
        // Returns only after the chat view model has loaded its current user.
        return host.show(ChatFragment()).also { waitFor { it.chatViewModel.currentUser.value != null } }
    }

    private fun ChatFragment.send(text: String) {
        binding.chatView.findViewById<EditText>(R.id.etInput).setText(text)
        binding.chatView.findViewById<TextView>(R.id.tvSend).performClick()
    }

    /**
     * Texts of the message rows in the order they are shown, newest first.
     */
    private fun ChatFragment.shown() = texts(binding.rvChat, R.id.tvMessage)

    @Test
    fun aSentMessageReachesBothInOrderAndCountsAsUnreadForTheOther() {
        user("a", "alice", "friends" to listOf("bob")); user("b", "bob", "friends" to listOf("alice"))
        val alice = openChat("a", "bob", 0)
        // The chat's listener passes on messages from the second after it started.
        waitFor { alice.chatViewModel.endReached.value == true }
        // Sleeps until 10 ms past the second after next. At 12.300 s it sleeps 1710 ms and wakes
        // at 14.010 s, so a full second boundary lies between the listener's start and the sends.
        Thread.sleep(2010 - System.currentTimeMillis() % 1000)
        // The empty send comes first, so the later check that only "hi" shows proves an empty text
        // adds no message.
        alice.send("")
        alice.send("hi")
        waitFor { alice.shown() == listOf("hi") }
        // The short pause gives the two messages different timestamps, which fixes their order.
        Thread.sleep(5)
        alice.send("how are you")
        waitFor { alice.shown() == listOf("how are you", "hi") }
        assertTrue(alice.chatViewModel.messages.value!!.all { it is MessageItem.Mine })
        val stored = runBlocking { KoinContextHandler.get().get<ChatRepository>().getMessages(alice.chatViewModel.chatId, 25, null) }
        assertEquals(listOf("how are you", "hi"), stored.map { it.content })

        // Bob's chat list counts this one chat as unread before he opens it.
        val bob = openChat("b", "alice", 1)
        waitFor { bob.shown() == listOf("how are you", "hi") }
        assertTrue(bob.chatViewModel.messages.value!!.all { it is MessageItem.Friend })
        // Opening the chat marks it read.
        waitFor { bob.mainViewModel.unreadChatCount.value == 0 }
    }

    @Test
    fun theQuickRepliesToACheckedInFriendSendCheersAndStay() {
        user("a", "alice", "friends" to listOf("bob"))
        user("b", "bob", "friends" to listOf("alice"), "currentDrinkId" to 1L, "currentLocation" to GeoPoint(52.52, 13.40), "currentLocationTimestamp" to Timestamp.now())
        val alice = openChat("a", "bob", 0)
        waitFor { alice.chatViewModel.endReached.value == true }
        Thread.sleep(2010 - System.currentTimeMillis() % 1000)
        val replies = alice.binding.chatView.findViewById<LinearLayout>(R.id.llReplies)
        // The quick replies show because bob carries a current drink, a location and a recent
        // timestamp.
        waitFor { replies.childCount >= 2 }
        val labels = (0..1).map { (replies.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Cheers!", "Stay there!"), labels)
        replies.getChildAt(0).performClick()
        waitFor { alice.shown().size == 1 }
        replies.getChildAt(1).performClick()
        waitFor { alice.shown().size == 2 }
    }

    @Test
    fun olderMessagesArePagedInBehindTheFirstPage() {
        user("a", "alice", "friends" to listOf("bob")); user("b", "bob", "friends" to listOf("alice"))
        val chats = KoinContextHandler.get().get<ChatRepository>()
        signIn("b")
        // Bob sends 30 messages, 2 ms apart so each has its own time. Alice then opens the chat
        // while it still counts as unread for her.
        runBlocking { val chatId = chats.createChat("a").id; repeat(30) { chats.sendMessage("m$it", "b", "a", chatId); Thread.sleep(2) } }
        val alice = openChat("a", "bob", 1)
        // The first page holds 25 messages, m29 down to m5. Loading older ones adds m4 to m0, and
        // with none left, endReached is set.
        waitFor { alice.chatViewModel.messages.value?.size == 25 }
        alice.chatViewModel.loadOlderMessages()
        waitFor { alice.chatViewModel.endReached.value == true }
        assertEquals((29 downTo 0).map { "m$it" }, alice.chatViewModel.messages.value!!.map { it.message.content })
    }
}
