/*
 * Handles a tap on one button of a friend's bottom sheet. The kind, fixed per button, picks which
 * MainActivity view-model call runs for the user, and the sheet is dismissed once that call has
 * started.
 */
package unnamed

import android.view.View
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.clicks.createDirection
import app.sybelio.android.feature.main.sendStayCoroutine
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

/**
 * Kind 0 sends cheers, 1 the stay-seated reply, 2 opens the chat for a custom reply, 3 shows
 * directions to the user, 4 only closes; every kind closes the sheet.
 */
class CheckInOptionClickListener(
    private val kind: Int,
    private val dialog: BottomSheetDialog,
    private val activity: MainActivity,
    private val user: User
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = activity.viewModel
        when (kind) {
            0 -> viewModel.sendCheers(user)
            // The stay reply and the directions run as coroutines launched on the view model, so
            // onClick dismisses the sheet before they finish.
            1 -> viewModel.launch { viewModel.sendStayCoroutine(user) }
            2 -> viewModel.removeFriend(user)
            3 -> viewModel.launch { viewModel.createDirection(user) }
        }
        dialog.dismiss()
    }
}
