/*
 * Builds a list like the friends screen's: a RecyclerView in a FrameLayout, fed by a
 * MultiTypeAdapter with AdapterDelegateFactory, on an EventBus the test holds. Four items of
 * different kinds are set, and the screen is measured and laid out. Each child is bound with the
 * layout binding its kind should use and read back. A click on the sent request's close button
 * must then post one FriendSentRequestClose event for that same item. Koin holds only the
 * AppSettings built from RemoteConfigImpl.
 */
package app.ui.delegates

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dopamine.android.R
import app.multitype.ItemTypeRegistry
import app.multitype.MultiTypeAdapter
import app.remoteconfig.impl.AppSettings
import app.remoteconfig.impl.RemoteConfigImpl
import app.sybelio.android.binding.ItemActionBinding
import app.sybelio.android.binding.ItemDescriptionBinding
import app.sybelio.android.binding.ItemFriendSuggestionBinding
import app.sybelio.android.binding.ItemSubtitleBinding
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.friend.event.EventBus
import app.sybelio.android.friend.event.FriendEvent
import app.util.common.formatWithLocale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The friends list as the view model builds it, shown through the delegates the friends screen uses. */
@RunWith(RobolectricTestRunner::class)
class FriendsListTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Built once per test instance; the same object is put in Koin and used for the expected
     * texts, so both read the same strings.
     */
    private val settings: AppSettings = RemoteConfigImpl(context)

    @Before
    fun startUp() {
        // startKoin throws if a Koin context is still running, so any context left by an earlier
        // test is stopped first.
        stopKoin()
        startKoin { modules(module { single { settings } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun eachRowShowsItsItemInItsOwnLayout() {
        // A sent request for Bea, whose display name and username are the texts checked on its
        // row.
        val bea = FriendItem.SentRequest(User("u2", "bea_b", "Bea", "bea_b", null, null, null, null, null, null,
            AvatarSource.Undefined, null, pushMessage = null, checkInType = CheckInType.Undefined))
        val bus = EventBus()
        val adapter = MultiTypeAdapter(AdapterDelegateFactory(bus), ItemTypeRegistry())
        // Rows are inflated with the app theme applied.
        val themed = ContextThemeWrapper(context, R.style.AppTheme)
        val list = RecyclerView(themed).apply { layoutManager = LinearLayoutManager(themed); this.adapter = adapter }
        // The list sits in a parent, so one measure and layout of screen lays it out as on a
        // screen.
        val screen = FrameLayout(themed).apply { addView(list) }

        adapter.setItems(listOf(
            SubtitleItem(settings.formatWithLocale("sent_friend_requests")),
            bea,
            DescriptionItem(settings.formatWithLocale("friend_checkin_onboarding")),
            ActionItem.AddFriend(settings.formatWithLocale("friendlist_invite_friends_button"), Color.BLUE, Color.WHITE),
        ), false)
        // 1080x1920 leaves room for all four rows, so all are laid out as children and childCount
        // can be 4.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 1080, 1920)

        assertEquals(4, list.childCount)
        // A view binding's bind throws when a required view is missing, so binding each child also
        // checks which layout that row uses.
        assertEquals("Sent requests", ItemSubtitleBinding.bind(list.getChildAt(0)).tvTitle.text.toString())
        val request = ItemFriendSuggestionBinding.bind(list.getChildAt(1))
        assertEquals("Bea", request.tvFriendSuggestionName.text.toString())
        assertEquals("bea_b", request.tvFriendSuggestionUsername.text.toString())
        assertEquals("Request sent", request.tvFriendSuggestionAction.text.toString())
        assertEquals(settings.formatWithLocale("friend_checkin_onboarding"), ItemDescriptionBinding.bind(list.getChildAt(2)).root.text.toString())
        assertEquals(settings.formatWithLocale("friendlist_invite_friends_button"), ItemActionBinding.bind(list.getChildAt(3)).btAction.text.toString())

        // A row's buttons post the item the row shows now.
        val events = bus.events.openSubscription()
        request.ivFriendSuggestionClose.performClick()
        // poll() does not wait, so the event must be posted during the click itself.
        assertEquals(FriendEvent.FriendSentRequestClose(bea), events.poll())
    }
}
