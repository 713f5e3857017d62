/*
 * Checks the friend and chat repositories on the shared backend, switching the signed-in user
 * between steps to play each side. alice and carol send requests to bob, who accepts one and
 * declines the other, and alice later removes bob again. The chat test pages messages newest first
 * by creation time, reads unread counts from the recipient's metadata and waits for a live
 * message. The search test checks name matching and the appearOnUserSearch opt-out.
 */
package app.sybelio.android.remote

import app.chat.ChatRepositoryImpl
import app.friend.repository.FriendRepositoryImpl
import app.qrcode.QrCodeGeneratorImpl
import app.repository.search.UserSearchRepositoryImp
import com.google.firebase.functions.FirebaseFunctionsException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FriendsAndChatsTest : DataLayerTest() {
    private val friends = FriendRepositoryImpl(auth, db, network, QrCodeGeneratorImpl())
    private val chats = ChatRepositoryImpl(auth, db)

    @Test
    fun friendRequestsAreSentThenAcceptedOrDeclined() = await {
        user("a", "alice"); user("b", "bob"); user("c", "carol")
        // Two senders request the same user, so bob later sees both open requests.
        signIn("a"); friends.sendFriendRequest("bob")
        signIn("c"); friends.sendFriendRequest("bob")
        assertEquals(listOf("bob"), friends.subscribeOnSentFriendRequests().first().map { it.userNameId })
        signIn("b")
        assertEquals(setOf("alice", "carol"), friends.subscribeOnOpenFriendRequests().first().map { it.userNameId }.toSet())
        // Accepting makes alice a friend and declining drops carol's request, which leaves bob
        // with no open requests and carol with no sent request and no friend.
        friends.handleFriendRequest("alice", accept = true)
        friends.handleFriendRequest("carol", accept = false)
        assertEquals(listOf("alice"), friends.subscribeOnFriends().first().map { it.userNameId })
        assertTrue(friends.subscribeOnOpenFriendRequests().first().isEmpty())
        signIn("c")
        assertTrue(friends.subscribeOnSentFriendRequests().first().isEmpty() && friends.subscribeOnFriends().first().isEmpty())
        signIn("a")
        friends.removeFriend("bob")
        assertTrue(friends.subscribeOnFriends().first().isEmpty())
    }

    @Test
    fun friendRequestToAnUnknownNameFails() = await {
        user("a", "alice"); signIn("a")
        // An unknown name is rejected by the callable function, so the failure comes back as
        // FirebaseFunctionsException.
        assertTrue(runCatching { friends.sendFriendRequest("nobody") }.exceptionOrNull() is FirebaseFunctionsException)
    }

    @Test
    fun messagesComeNewestFirstWithUnreadCounts() = await {
        user("a", "alice"); user("b", "bob")
        signIn("a")
        assertNull(chats.fetchChatId("a", "b"))
        val chatId = chats.createChat("b").id
        // The chat is found with the two ids in either order.
        assertEquals(chatId, chats.fetchChatId("b", "a"))
        for (text in listOf("hi", "how are you", "see you")) {
            chats.sendMessage(text, "a", "b", chatId)
            // The short sleep gives each message its own creation time, which newest-first paging
            // depends on.
            Thread.sleep(2)
        }
        val page = chats.getMessages(chatId, 2, null)
        assertEquals(listOf("see you", "how are you"), page.map { it.content })
        // The last created time is passed as the cursor, so with three messages and a page size of
        // 2 only the oldest, hi, remains.
        assertEquals(listOf("hi"), chats.getMessages(chatId, 2, page.last().created).map { it.content })
        // The sender has no unread badge; bob, signed in next, sees 3 with the latest text.
        assertEquals(0L, chats.subscribeOnChatsMetadata().first().single().badgeCount)
        signIn("b")
        val unread = chats.subscribeOnChatsMetadata().first().single()
        assertEquals(Triple("a", 3L, "see you"), Triple(unread.friendId, unread.badgeCount, unread.message))
        chats.readMessage("a")
        assertEquals(0L, chats.subscribeOnChatsMetadata().first().single().badgeCount)
        val incoming = async { chats.subscribeOnMessages(chatId).first() }
        // Two yields let the subscription start before the new message is sent.
        repeat(2) { yield() }
        // Sleeps to 10 ms past the next whole second: at 234 ms past a second it sleeps 1010 − 234
        // = 776 ms, so new gets a creation time in a later second than the earlier messages.
        Thread.sleep(1010 - System.currentTimeMillis() % 1000)
        chats.sendMessage("new", "b", "a", chatId)
        assertEquals("new", withTimeout(5000) { incoming.await() }.content)
    }

    @Test
    fun searchMatchesTheFormattedNameOfSearchableUsers() = await {
        // eve opts out of search through settings.appearOnUserSearch.
        user("b", "bob_42"); user("c", "bob42"); user("e", "eve", "settings" to mapOf("appearOnUserSearch" to false))
        val search = UserSearchRepositoryImp(db)
        // By these assertions, " 42Bob " finds only bob_42 and "Bob42" only bob42, so the two
        // similar names never match each other's query.
        assertEquals(listOf("b"), search.searchUsers(" 42Bob ").map { it?.id })
        assertEquals(listOf("c"), search.searchUsers("Bob42").map { it?.id })
        assertTrue(search.searchUsers("eve").isEmpty())
    }
}
