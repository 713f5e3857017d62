/*
 * Checks a friend's profile screen. After alice and bob become friends through the friends
 * repository, alice selects bob. The profile shows his name and a QR code that decodes to his user
 * name id, and removing him after the confirm dialog is checked on both sides.
 */
package app.friend.profile

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.appcompat.app.AlertDialog
import app.friends.ui.FriendsScreens
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Copies every pixel, row by row, into an ARGB array and decodes it with ZXing, which throws when
 * it finds no code.
 */
fun Bitmap.qrText(): String {
    val pixels = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))).text
}

@RunWith(RobolectricTestRunner::class)
class FriendProfileFragmentTest : FriendsScreens() {
    @Test
    fun theProfileShowsTheFriendsCodeAndRemovingEndsTheFriendshipOnBothSides() {
        signIn("a")
        // Alice sends the request as a and bob accepts it as b, so the friendship exists before
        // the screen opens.
        await { friends().sendFriendRequest("bob") }
        signIn("b")
        await { friends().handleFriendRequest("alice", accept = true) }
        show("a", FriendProfileFragment()) { profile, main ->
            waitFor("alice's friend") { main.friends.isNotEmpty() }
            // The single friend alice now has is selected as the profile's subject.
            main.selectedFriend.value = main.friends.single()
            waitFor("bob's code") { profile.binding.ivQRCode.drawable != null }
            assertEquals("Bob", profile.binding.tvDisplayName.text.toString())
            assertEquals("bob", (profile.binding.ivQRCode.drawable as BitmapDrawable).bitmap.qrText())

            profile.binding.btnRemoveFriend.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor("bob removed") { main.removedUser.value?.userNameId == "bob" }
        }
        showsFriends("a", "alice")
        showsFriends("b", "bob")
    }
}
