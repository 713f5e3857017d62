/*
 * Builds and shows a bottom sheet of options for a user who is not checked in: custom reply,
 * remove friend and close. Each call inflates a fresh layout and checks that its required views
 * exist. It places the layout in a new BottomSheetDialog that opens fully expanded with zero peek
 * height. Labels are filled from presenter strings. Custom reply and close share
 * SendRequestClickListener, told apart by selectors 0 and 1, while removal uses
 * FriendRemoveClickListener. All three listeners get the same dialog, activity and user.
 */
package app.sybelio.android.feature.main.clicks

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainActivity
import app.dopamine.android.R
import app.util.UserStatusText
import app.util.common.formatWithLocale
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.SendRequestClickListener

class NonCheckInOptionsDialogRef(receiver: MainActivity) : (User) -> Unit {
    override fun invoke(user: User) {
        // The layout root must be a ConstraintLayout because of the cast below, and a missing
        // required view fails with its resource name.
        val view = mainActivity.layoutInflater
            .inflate(R.layout.fragment_user_non_check_in_options, null, false)

        // Looks up a required view of the layout, failing with its resource name when it is absent
        fun requireTextView(id: Int): AppCompatTextView =
            view.findViewById<AppCompatTextView>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnNonCheckInOptionsClose = requireTextView(R.id.btnOptionsClose)
        val btnNonCheckInOptionsCustomReply = requireTextView(R.id.btnOptionsCustomReply)
        val btnNonCheckInOptionsDeleteFriend = requireTextView(R.id.btnOptionsDeleteFriend)
        val tvNonCheckInOptionsTitle = requireTextView(R.id.btnOptionsTitle)
        val constraintLayout = view as ConstraintLayout
        val sheetDialog = BottomSheetDialog(mainActivity, R.style.BuddyBottomSheetDialogTheme)
        sheetDialog.setContentView(constraintLayout)
        // This parent is available only after setContentView, so the behavior lookup must follow
        // that call.
        val parent = constraintLayout.parent
        val from =
            BottomSheetBehavior.from<View>(parent as View)
        from.state = BottomSheetBehavior.STATE_EXPANDED
        from.peekHeight = 0
        btnNonCheckInOptionsCustomReply.text =
            mainActivity.presenter.formatWithLocale("custom_reply_cta")
        btnNonCheckInOptionsDeleteFriend.text =
            mainActivity.presenter.formatWithLocale("friend_action_sheet_remove")
        btnNonCheckInOptionsClose.text =
            mainActivity.presenter.formatWithLocale("close")
        // Selector 0 marks the custom reply button, while the close button uses selector 1 with
        // the same listener type.
        btnNonCheckInOptionsCustomReply.setOnClickListener(
            SendRequestClickListener(
                0,
                sheetDialog,
                mainActivity,
                user
            )
        )
        btnNonCheckInOptionsDeleteFriend.setOnClickListener(
            FriendRemoveClickListener(
                sheetDialog,
                mainActivity,
                user
            )
        )
        btnNonCheckInOptionsClose.setOnClickListener(
            SendRequestClickListener(
                1,
                sheetDialog,
                mainActivity,
                user
            )
        )
        // Setting the title after the listeners is harmless, because nothing is visible until show
        // is called.
        tvNonCheckInOptionsTitle.text =
            UserStatusText.buildUserStatusLine(user, mainActivity.presenter)
        sheetDialog.show()
    }

    /**
     * Assigned from the constructor argument at construction, so invoke can always use it.
     */
    private var mainActivity: MainActivity = receiver

}
