/*
 * Drives the friends screens end to end. Each step signs one user in, hosts one fragment in
 * FriendsHost and polls the adapter's rows or the main view model until the expected state
 * appears, then ends the activity before the next user's turn. FriendsScreens writes users a/alice
 * and b/bob before every test and stops Koin after it, so every test and subclass starts from the
 * same two accounts. Steps within a test must keep their order. One user's action, such as a sent
 * or accepted request, reaches the other user only through the Firestore data written before the
 * next show call.
 */
package app.friends.ui

import com.google.firebase.firestore.SetOptions
import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.auth.AuthManagerImpl
import app.dopamine.android.R
import app.friend.request.QrScanFragment
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.network.cloud.NetworkManagerImpl
import app.sybelio.android.binding.FrameOnlyBinding
import app.sybelio.android.binding.ItemFriendOpenRequestBinding
import app.sybelio.android.binding.ItemFriendSuggestionBinding
import app.sybelio.android.entity.User
import app.friend.repository.FriendRepository
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.waitUntil
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import io.branch.referral.Branch
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A plain host for one screen of the main page: dialogs as the app's activities show them, the view model started as the main activity starts it. */
class FriendsHost : BaseBindingActivity<FrameOnlyBinding>() {
    /**
     * The binding wraps a new FrameLayout that is given the flContainer id, so show can add its
     * fragment to R.id.flContainer in this activity.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater) = FrameOnlyBinding.bind(FrameLayout(this).apply { id = R.id.flContainer })
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that views and dialogs inflated during
        // creation use AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // The main view model is registered as a lifecycle observer of this activity. show later
        // reads it again through getViewModel on the same activity.
        lifecycle.addObserver(getViewModel<MainViewModel>())
    }
}

/** Two users in the Firestore stand-in, each screen shown signed in as one of them. */
open class FriendsScreens {
    /**
     * Runs before each test. It clears Firestore persistence first and then writes only users a
     * and b.
     */
    @Before
    fun users() {
        // The Play store's install referrer service is not on the host.
        Branch.setPlayStoreReferrerCheckTimeout(Branch.NO_PLAY_STORE_REFERRER_WAIT)
        Firebase.firestore.clearPersistence()
        for ((uid, name) in listOf("a" to "alice", "b" to "bob")) {
            // displayName is the name with its first character uppercased, so "alice" gives
            // "Alice", the text the tests match in request and friend rows.
            Firebase.firestore.collection("users").document(uid).set(mapOf("userNameId" to name, "displayName" to name.replaceFirstChar(Char::uppercase)))
        }
    }

    /**
     * Stops Koin after every test so that the next test's app start can begin a new Koin context.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Signs out first, so switching users within one test leaves only uid signed in. The token is
     * fetched for that uid.
     */
    fun signIn(uid: String) = runBlocking { AuthManagerImpl().run { signOut(); signInWithCustomToken(NetworkManagerImpl().fetchCustomFirebaseToken(uid)) } }

    /** Runs [block] while the main looper delivers what the stand-ins post to it. */
    fun <T> await(block: suspend () -> T): T = runBlocking {
        // The block runs as a child coroutine of runBlocking. Each round of the loop idles the
        // main looper and then yields, so the block can go on with what the looper delivered.
        val result = async { block() }
        // Without idling here, callbacks posted to the main looper would not run while this thread
        // is blocked, and the block would never finish.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            yield()
        }
        // The block has completed by now, so await returns its result or rethrows its exception.
        result.await()
    }

    /**
     * Signs uid in and starts a new FriendsHost. It adds the fragment, passes the fragment and the
     * host's MainViewModel to block, then pauses, stops and destroys the host.
     */
    fun <F : Fragment> show(uid: String, fragment: F, block: (F, MainViewModel) -> Unit) {
        signIn(uid)
        val host: ActivityController<FriendsHost> = Robolectric.buildActivity(FriendsHost::class.java).setup()
        // commitNow adds the fragment before block runs, so its binding exists when block reads
        // it.
        host.get().supportFragmentManager.beginTransaction().add(R.id.flContainer, fragment).commitNow()
        block(fragment, host.get().getViewModel())
        host.pause().stop().destroy()
    }

    /**
     * Polls condition through waitUntil. On timeout the message names what and the current value
     * of shown, which is null unless a lambda is given.
     */
    fun waitFor(what: String, shown: () -> Any? = { null }, condition: () -> Boolean) =
        waitUntil({ "still waiting for $what, shown: ${shown()}" }, condition)

    /**
     * Looks up FriendRepository from the current Koin context on every call, so it must be called
     * while that context is running.
     */
    fun friends(): FriendRepository = KoinContextHandler.get().get()

    /** The list's row views that hold a view with [id]. */
    fun FriendsFragment.rowViews(id: Int) = binding.rvFriends.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(id) != null } }

    /**
     * Reads the adapter's item list rather than child views. The cast requires rvFriends to use a
     * MultiTypeAdapter.
     */
    fun FriendsFragment.rows(): List<DiffItem> = (binding.rvFriends.adapter as MultiTypeAdapter).items

    /**
     * Gives the sorted userNameIds of the Friend rows. Callers compare it with a sorted list such
     * as listOf("alice", "bob"), where the viewer is included.
     */
    fun FriendsFragment.friendNames() = rows().filterIsInstance<FriendItem.Friend>().map { it.user.userNameId }.sorted()

    /** The friends list of [uid], who is listed among them too. */
    fun showsFriends(uid: String, vararg names: String) = show(uid, FriendsFragment()) { screen, _ ->
        waitFor("$uid's list ${names.toList()}", { screen.rows() }) { screen.friendNames() == names.toList() }
    }
}

/**
 * Each test's later show blocks depend on data that earlier blocks wrote, so the steps cannot be
 * reordered.
 */
@RunWith(RobolectricTestRunner::class)
class FriendsFragmentTest : FriendsScreens() {
    /**
     * Alice scans bob's code, and bob accepts the request from his list. Alice then lists bob, and
     * tapping his row makes him the main view model's notCheckedInUser.
     */
    @Test
    fun aScannedCodesRequestIsAcceptedFromTheFriendsListAndBothThenListEachOther() {
        show("a", QrScanFragment()) { qr, main ->
            qr.onCodeScanned("bob")
            // The scan moves the main page to Friends, which this test takes as the request having
            // been sent.
            waitFor("the request sent") { main.page.value == Page.Friends }
        }
        show("b", FriendsFragment()) { screen, _ ->
            fun request() = screen.rowViews(R.id.tvFriendRequestAccept).map(ItemFriendOpenRequestBinding::bind).singleOrNull { it.tvFriendRequestName.text.toString() == "Alice" }
            waitFor("alice's open request", { screen.rows() }) { request() != null }
            // The wait above has made request() non-null, so the !! holds.
            request()!!.tvFriendRequestAccept.performClick()
            waitFor("bob's friend alice") { screen.friendNames() == listOf("alice", "bob") }
            // Once the request is accepted, no OpenRequest rows remain.
            assertEquals(0, screen.rows().count { it is FriendItem.OpenRequest })
        }
        show("a", FriendsFragment()) { screen, main ->
            fun bob() = screen.rowViews(R.id.tvFriendName).singleOrNull { it.findViewById<TextView>(R.id.tvFriendName).text.toString() == "Bob" }
            // Waits for both the data and the attached row view of bob, because the click needs
            // the view.
            waitFor("alice's friend bob", { screen.rows() }) { screen.friendNames() == listOf("alice", "bob") && bob() != null }
            bob()!!.performClick()
            // Tapping a friend row sets notCheckedInUser to that friend, which this test takes as
            // the action sheet being open.
            waitFor("bob's action sheet") { main.notCheckedInUser.value?.userNameId == "bob" }
        }
    }

    /**
     * Alice first withdraws a request from its suggestion row's close icon. A second request is
     * then declined by bob. Afterwards neither user has sent, open or friend entries.
     */
    @Test
    fun aRequestTakenBackAndOneDeclinedLeaveNoRequestOnEitherSide() {
        signIn("a")
        // Sends as alice through the repository, without the UI, so the screen only has to show
        // the request.
        await { friends().sendFriendRequest("bob") }
        show("a", FriendsFragment()) { screen, _ ->
            fun sent() = screen.rowViews(R.id.ivFriendSuggestionClose).map(ItemFriendSuggestionBinding::bind).singleOrNull { it.tvFriendSuggestionUsername.text.toString() == "bob" }
            waitFor("the request to bob", { screen.rows() }) { sent() != null }
            sent()!!.ivFriendSuggestionClose.performClick()
            waitFor("the request taken back", { screen.rows() }) { screen.rows().none { it is FriendItem.SentRequest } }
        }
        signIn("b")
        // first() takes the flow's current value once. Bob's open requests must be empty after the
        // withdrawal.
        assertEquals(emptyList<User>(), await { friends().subscribeOnOpenFriendRequests().first() })

        signIn("a")
        // Second round: a new request from alice, for the decline path.
        await { friends().sendFriendRequest("bob") }
        // This device also hears Alice's own topic, where an accepted request's push goes.
        FirebaseMessaging.getInstance().subscribeToTopic("self_alice")
        show("b", FriendsFragment()) { screen, main ->
            fun request() = screen.rowViews(R.id.tvFriendRequestDecline).map(ItemFriendOpenRequestBinding::bind).singleOrNull()
            waitFor("alice's request", { screen.rows() }) { request() != null }
            request()!!.tvFriendRequestDecline.performClick()
            // Besides the row disappearing, friendRequestResult must be false after a decline.
            waitFor("the request declined", { screen.rows() }) { screen.rows().none { it is FriendItem.OpenRequest } && main.friendRequestResult.value == false }
            // Declining must post no notification on this device.
            assertEquals(emptyList<Notification>(), shadowOf(screen.requireContext().getSystemService(NotificationManager::class.java)).allNotifications)
        }
        FirebaseMessaging.getInstance().unsubscribeFromTopic("self_alice")
        signIn("a")
        // Joining both lists asserts that alice has neither a sent request nor a friend left.
        assertEquals(emptyList<User>(), await { friends().subscribeOnSentFriendRequests().first() + friends().subscribeOnFriends().first() })
    }

    /**
     * Bob, alice's friend, has friends carol and dave, who appear as alice's suggestions.
     * Requesting carol and dismissing dave each add a handled entry, and only carol gets an open
     * request from alice.
     */
    @Test
    fun friendsOfFriendsAreSuggestedAndCanBeRequestedOrDismissed() {
        val users = Firebase.firestore.collection("users")
        // merge keeps the userNameId and displayName that users() wrote.
        users.document("a").set(mapOf("friends" to listOf("bob")), SetOptions.merge())
        users.document("b").set(mapOf("friends" to listOf("alice", "carol", "dave")), SetOptions.merge())
        // carol and dave are written without merge, with displayName equal to their lowercase
        // name.
        for ((uid, name) in listOf("c" to "carol", "d" to "dave")) users.document(uid).set(mapOf("userNameId" to name, "displayName" to name))
        show("a", FriendsFragment()) { screen, _ ->
            fun suggestion(name: String) = screen.rowViews(R.id.ivFriendSuggestionClose).map(ItemFriendSuggestionBinding::bind)
                .singleOrNull { it.tvFriendSuggestionUsername.text.toString() == name && it.tvFriendSuggestionAction.isEnabled }
            waitFor("carol and dave suggested", { screen.rows() }) { suggestion("carol") != null && suggestion("dave") != null }
            // Reads handledSuggestions/handled through result, which requires the task to have
            // completed already. handled is a list of maps, reduced to the set of their
            // userNameIds, or empty when missing.
            fun handled() = (users.document("a").collection("handledSuggestions").document("handled").get().result.get("handled") as List<*>?)
                .orEmpty().map { (it as Map<*, *>)["userNameId"] }.toSet()
            // One at a time: the first handled suggestion creates the document that the next one is added to.
            suggestion("carol")!!.tvFriendSuggestionAction.performClick()
            waitFor("carol handled", { handled() }) { suggestion("carol") == null && handled() == setOf("carol") }
            suggestion("dave")!!.ivFriendSuggestionClose.performClick()
            waitFor("dave handled", { handled() }) { suggestion("dave") == null && handled() == setOf("carol", "dave") }
        }
        // Requesting carol wrote alice into carol's openFriendRequests. Dismissing dave left his
        // field unset.
        assertEquals(listOf("alice"), users.document("c").get().result.get("openFriendRequests"))
        assertEquals(null, users.document("d").get().result.get("openFriendRequests"))
    }

    /**
     * The invite button is the row holding btAction. Tapping it moves the main page to Profile.
     */
    @Test
    fun theInviteButtonOpensTheAddFriendsPage() = show("a", FriendsFragment()) { screen, main ->
        waitFor("the invite button") { screen.rowViews(R.id.btAction).isNotEmpty() }
        // single fails if more than one row holds the button.
        screen.rowViews(R.id.btAction).single().performClick()
        waitFor("the add-friends page") { main.page.value == Page.Profile }
    }
}
