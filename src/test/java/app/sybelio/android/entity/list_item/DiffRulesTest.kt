/*
 * Tests the DiffItem rules of list rows: areItemsTheSame decides identity, areContentsTheSame
 * decides equality, and getChangePayload names the parts to rebind. It then feeds two lists
 * through MultiTypeAdapter.setItems and records the observer callbacks that DiffUtil's result
 * dispatches. The helpers user() and history() build rows that differ only in the fields a test
 * varies. Payloads come in three shapes: FriendItem gives a set of Payload flags,
 * LocationHistoryItem gives a list, and rows with nothing to name give Unit, which means the row
 * is rebound as a whole.
 */
package app.sybelio.android.entity.list_item

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.multitype.DiffItem
import app.multitype.ItemTypeRegistry
import app.multitype.MultiTypeAdapter
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.friend.event.EventBus
import app.ui.delegates.AdapterDelegateFactory
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The rules DiffUtil applies, through the adapter, when a list of rows is replaced. */
@RunWith(RobolectricTestRunner::class)
class DiffRulesTest {
    @After
    fun tearDown() = stopKoin()


    /**
     * The id fills several positional fields, and the name defaults to the id. Only the id, the
     * name and avatarUrl vary across these tests.
     */
    private fun user(id: String, name: String = id, avatarUrl: String? = null) = User(id, id, name, id, null, null, null, null, null,
        avatarUrl, AvatarSource.Custom, null, pushMessage = null, checkInType = CheckInType.Undefined)

    /**
     * Every field except relativeTime and caption is fixed, so two histories differ only where a
     * test sets them.
     */
    private fun history(relativeTime: String, caption: String? = null) = LocationHistory("h1", 2, "beer", "https://img/beer",
        null, "Bar", null, null, null, 1, caption, "en", "Ann is drinking a beer", false, relativeTime)

    @Test
    fun friendRowsAreKeyedByClassAndUserAndAlwaysRefreshTheirLiveParts() {
        val ann = FriendItem.Friend(user("u1", "Ann"))
        val annWithAvatar = FriendItem.Friend(user("u1", "Ann", "https://img/a.jpg"))
        // The user id is the key, so a changed avatar still counts as the same row. A different
        // id, or the same user inside another row class, counts as a different row.
        assertTrue(ann.areItemsTheSame(annWithAvatar))
        assertFalse(ann.areItemsTheSame(FriendItem.Friend(user("u2", "Ann"))))
        // The same user under another row type is another row.
        assertFalse(ann.areItemsTheSame(FriendItem.Chat(null, user("u1", "Ann"))))
        // A Friend row reports changed contents even against its own copy, so DiffUtil always asks
        // it for a payload. The payload holds RelativeTime, Distance and ActivityType, plus Avatar
        // here because the avatar URL changed.
        assertFalse(ann.areContentsTheSame(ann.copy()))
        assertEquals(setOf(FriendItem.Payload.RelativeTime, FriendItem.Payload.Distance, FriendItem.Payload.ActivityType, FriendItem.Payload.Avatar),
            ann.getChangePayload(annWithAvatar))
    }

    @Test
    fun chatRowsNameTheChangedParts() {
        val meta = ChatMetadata("u1", 0, "hi", "text", Timestamp(1000, 0))
        val chat = FriendItem.Chat(meta, user("u1", "Ann"))
        // The new message moves the timestamp from 1000 to 2000 seconds, so the same chat row has
        // changed contents. A plain copy compares equal.
        val newMessage = chat.copy(chatMetadata = meta.copy(message = "there?", timestamp = Timestamp(2000, 0)))
        assertTrue(chat.areItemsTheSame(newMessage))
        assertTrue(chat.areContentsTheSame(chat.copy()))
        assertFalse(chat.areContentsTheSame(newMessage))
        // The new message and timestamp add the ChatMetadata and Timestamp flags. ActivityType is
        // in every chat payload, and a rename adds DisplayName beside it.
        assertEquals(setOf(FriendItem.Payload.ChatMetadata, FriendItem.Payload.Timestamp, FriendItem.Payload.ActivityType), chat.getChangePayload(newMessage))
        assertEquals(setOf(FriendItem.Payload.DisplayName, FriendItem.Payload.ActivityType),
            chat.getChangePayload(chat.copy(user = user("u1", "Annie"))))
    }

    @Test
    fun requestRowsNameTheChangedParts() {
        // Request rows always name ActivityType. A rename adds DisplayName, and a new avatar URL
        // adds Avatar.
        assertEquals(setOf(FriendItem.Payload.ActivityType, FriendItem.Payload.DisplayName),
            FriendItem.OpenRequest(user("u1", "Ann")).getChangePayload(FriendItem.OpenRequest(user("u1", "Annie"))))
        assertEquals(setOf(FriendItem.Payload.ActivityType, FriendItem.Payload.Avatar),
            FriendItem.SentRequest(user("u1", "Ann")).getChangePayload(FriendItem.SentRequest(user("u1", "Ann", "https://img/a.jpg"))))
    }

    @Test
    fun rowsWithoutChangeFlagsAreRedrawnWhole() {
        // The label is the key and the colours are the contents. A recoloured button is the same
        // row with changed contents, and its payload is Unit, so it is redrawn whole.
        val invite = ActionItem.AddFriend("Invite", Color.BLUE, Color.WHITE)
        val recoloured = ActionItem.AddFriend("Invite", Color.RED, Color.WHITE)
        assertTrue(invite.areItemsTheSame(recoloured))
        assertFalse(invite.areContentsTheSame(recoloured))
        assertEquals(Unit, invite.getChangePayload(recoloured))
        assertFalse(invite.areItemsTheSame(ActionItem.AddFriend("Share", Color.BLUE, Color.WHITE)))

        val later = LocationHistoryItem(history("5 minutes ago"))
        // A relativeTime change yields a list holding only RelativeTime. A caption change yields
        // Unit, so the whole row is rebound.
        assertEquals(listOf(LocationHistoryItem.Payload.RelativeTime), later.getChangePayload(LocationHistoryItem(history("6 minutes ago"))))
        assertEquals(Unit, later.getChangePayload(LocationHistoryItem(history("5 minutes ago", caption = "cheers"))))
    }

    @Test
    fun adapterTurnsTheRulesIntoRowUpdates() {
        val changes = mutableListOf<String>()
        // The observer writes each callback as text, with its payload, so the test can read
        // exactly what DiffUtil dispatched.
        val adapter = MultiTypeAdapter(AdapterDelegateFactory(EventBus()), ItemTypeRegistry())
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changes += "changed $positionStart $payload" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes += "removed $positionStart" }
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) { changes += "moved $fromPosition $toPosition" }
        })
        val header = SubtitleItem("Friends")
        val ann = FriendItem.Friend(user("u1", "Ann"))
        val bob = FriendItem.Friend(user("u2", "Bob"))
        // The first setItems only fills the list. The log is then cleared, so only the callbacks
        // from the second replacement remain.
        adapter.setItems(listOf<DiffItem>(header, ann, bob))
        changes.clear()

        // The old list is [header, Ann, Bob] and the new one is [header copy, Bob, Cy, Ann]. The
        // header stays at 0, Cy is inserted, Ann moves to the end, and Ann and Bob are re-bound.
        adapter.setItems(listOf<DiffItem>(header.copy(), bob, FriendItem.Friend(user("u3", "Cy")), ann))

        // The unchanged header is left alone, friends rows are refreshed with their flags,
        // the new friend is inserted and Ann's row moves.
        assertTrue(changes.toString(), changes.none { it.startsWith("changed 0") })
        assertTrue(changes.toString(), changes.any { it.startsWith("inserted") })
        assertTrue(changes.toString(), changes.any { it.startsWith("moved") })
        // Ann and Bob are unchanged apart from their live parts. Every "changed" entry therefore
        // ends with exactly the three live flags in the printed form of the set, and Avatar or
        // DisplayName never appears.
        assertTrue(changes.toString(), changes.filter { it.startsWith("changed") }.all { it.endsWith("${FriendItem.Payload.RelativeTime}, ${FriendItem.Payload.Distance}, ${FriendItem.Payload.ActivityType}]") })
        assertEquals(4, adapter.itemCount)
    }
}
