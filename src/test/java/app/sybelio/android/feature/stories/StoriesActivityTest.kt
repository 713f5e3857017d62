/*
 * Opens StoriesActivity for a user name carried in an IntentArgsBuilder intent, after seeding
 * photo check-ins through the app's own CheckInRepository taken from Koin. photoCheckIn signs in
 * as the author, so a test that views as someone else signs in again afterwards. The story() and
 * stories() helpers read the pager's first view holder and its adapter items. One test checks that
 * a friend's story shows without a delete button. The other deletes the viewer's own story and
 * follows the change into Firestore, the adapter items and the button.
 */
package app.sybelio.android.feature.stories

import app.sybelio.android.onWifi
import app.sybelio.android.signIn
import app.sybelio.android.users
import app.sybelio.android.waitFor
import android.content.ComponentName
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.multitype.MultiTypeAdapter
import app.remoteconfig.impl.AppSettings
import app.repository.checkin.CheckInRepository
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.list_item.StoryItem
import app.sybelio.android.ui.socialmedia.StoryDelegate.StoryViewHolder
import app.util.IntentArgsBuilder
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Stories of a user's recent photo check-ins, opened as MainActivity opens them, on the Firestore and Auth stand-ins. */
@RunWith(RobolectricTestRunner::class)
class StoriesActivityTest {
    /**
     * A getter rather than a stored value, so each use reads whichever Koin context is current
     * instead of one held past stopKoin.
     */
    private val koin get() = KoinContextHandler.get()

    @Before
    fun setUp() {
        onWifi()
        users("a" to "alice", "b" to "bob")
    }

    @After
    fun tearDown() = stopKoin()

    private fun photoCheckIn(uid: String, photo: String) {
        signIn(uid)
        // The first activity type from AppSettings is used for the check-in; first() throws if
        // that list is empty.
        val beer = koin.get<AppSettings>().getActivityTypes().first()
        // runBlocking waits for the suspend check-in to finish, so the activity opened afterwards
        // already finds the entry; empty strings fill the arguments the tests never inspect.
        runBlocking { koin.get<CheckInRepository>().checkIn(beer, CheckInType.Public, "en", LatLng(52.5, 13.4), "Berlin", "", "", "", "", photo, "") }
    }

    /**
     * setComponent names StoriesActivity explicitly on the intent the builder returns, so
     * Robolectric launches it with the user name as its argument.
     */
    private fun open(userNameId: String) = Robolectric.buildActivity(StoriesActivity::class.java,
        IntentArgsBuilder.buildArgsIntent(userNameId).setComponent(ComponentName(RuntimeEnvironment.getApplication(), StoriesActivity::class.java))).create().start().postCreate(null).visible().get()

    /**
     * Child 0 of the pager is taken as its RecyclerView; position 0 may not be bound yet, so
     * callers poll this through waitFor until it is non-null.
     */
    private fun StoriesActivity.story() = (binding.pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as StoryViewHolder?

    private fun StoriesActivity.stories() = (binding.pager.adapter as MultiTypeAdapter).items.map { it as StoryItem }

    @Test
    fun aFriendsPhotoCheckInShowsAndCannotBeDeletedByMe() {
        photoCheckIn("b", "https://cdn.example/bob.jpg")
        signIn("a")
        open("bob").let { activity ->
            val holder = waitFor { activity.story() }
            val story = activity.stories().single()
            assertEquals(listOf("bob", "https://cdn.example/bob.jpg"), listOf(story.user.userNameId, story.locationHistory.checkinPhotoUrl))
            // alice is viewing bob's story, so its delete icon stays hidden.
            assertEquals(View.GONE, holder.binding.ivDelete.visibility)
        }
    }

    @Test
    fun deletingMyOwnStoryRemovesItsPhoto() {
        photoCheckIn("a", "https://cdn.example/alice.jpg")
        open("alice").let { activity ->
            val holder = waitFor { activity.story()?.takeIf { it.binding.ivDelete.visibility == View.VISIBLE } }
            holder.binding.ivDelete.performClick()
            // Deleting keeps the history document and swaps its photo URL for a placeholder, so
            // the single remaining document is checked rather than an empty collection.
            waitFor { Firebase.firestore.collection("users/a/locationHistory").get().result.documents.single()
                .getString("checkinPhotoUrl")?.takeIf { it == "https://via.placeholder.com/720x1280/?text=Deleted" } }
            // After Firestore, the adapter's item is expected to be flagged deleted, and the
            // re-bound view then hides the icon again.
            waitFor { activity.stories().singleOrNull()?.takeIf { it.locationHistory.isDeleted } }
            waitFor { activity.story()?.takeIf { it.binding.ivDelete.visibility == View.GONE } }
        }
    }
}
