/*
 * Drives SearchActivity under Robolectric with two seeded users and alice signed in, typing into
 * the search field of its SearchByNameFragment and checking the result list and Firestore. The
 * search extension waits for the fragment's binding and then for alice's name to show before
 * typing, so a query is only entered once the signed-in profile has loaded. One test taps the
 * row's action and checks both users' friend-request arrays. The other clears the query and checks
 * that the empty-results label shows.
 */
package app.sybelio.android.feature.search

import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.waitFor
import android.view.View
import app.sybelio.android.binding.FragmentSerchByNameBinding
import app.sybelio.android.search.friend_request.SearchByNameFragment
import app.sybelio.android.ui.socialmedia.SearchResultUnknownDelegate.SearchResultUnknownViewHolder
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Search by user name from SearchActivity, on the Firestore, Auth and Functions stand-ins. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @Before
    fun setUp() {
        users("a" to "alice", "b" to "bob")
        signIn("a")
    }

    @After
    fun tearDown() = stopKoin()

    private fun SearchActivity.search(query: String): FragmentSerchByNameBinding {
        val binding = waitFor { supportFragmentManager.fragments.filterIsInstance<SearchByNameFragment>().singleOrNull()?.binding }
        // waitFor only returns a non-null value, so takeIf turns this text check into null until
        // the header reads alice, which holds back typing until then.
        waitFor { binding.tvUsername.text.takeIf { it == "alice" } }
        binding.etSearch.setText(query)
        return binding
    }

    @Test
    fun aSearchByNameFindsTheOtherUserAndSendsARequest() {
        Robolectric.buildActivity(SearchActivity::class.java).create().start().postCreate(null).visible().get().let { activity ->
            val binding = activity.search("bob")
            val row = waitFor { binding.rvSearchResults.findViewHolderForAdapterPosition(0) as SearchResultUnknownViewHolder? }
            // Only bob matches the query, so the list holds exactly one row.
            assertEquals(1, binding.rvSearchResults.adapter!!.itemCount)
            row.binding.tvSearchAction.performClick()
            // The tap writes asynchronously, so this polls bob's document until openFriendRequests
            // exists; without it the assertions below could read the array before it is written.
            waitFor { Firebase.firestore.collection("users").document("b").get().result.get("openFriendRequests") as List<*>? }
        }
        val users = Firebase.firestore.collection("users")
        assertEquals(listOf("alice"), users.document("b").get().result.get("openFriendRequests"))
        assertEquals(listOf("bob"), users.document("a").get().result.get("sentFriendRequests"))
    }

    @Test
    fun anEmptyQueryShowsNoOne() {
        Robolectric.buildActivity(SearchActivity::class.java).create().start().postCreate(null).visible().get().let { activity ->
            val binding = activity.search("bob")
            // The one-row state is awaited first, so the later drop to zero shows that clearing
            // the text emptied the list rather than that the search never ran.
            waitFor { binding.rvSearchResults.adapter!!.itemCount.takeIf { it == 1 } }
            binding.etSearch.setText("")
            waitFor { binding.rvSearchResults.adapter!!.itemCount.takeIf { it == 0 } }
            assertEquals(View.VISIBLE, binding.tvEmptyResults.visibility)
        }
    }
}
