package app.sybelio.android.feature.main.clicks

import android.view.View
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainActivity
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class FriendRemoveClickListener(
        private val dialog: BottomSheetDialog,
        private val activity: MainActivity,
        private val user: User) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showAlertDialog(
                title = activity.presenter.formatWithLocale(
                        key = "friend_action_sheet_remove"
                ),
                message = activity.presenter.formatWithLocale(
                        key = "friend_profile_remove_friend_alert_message",
                        "[name]" to user.displayName
                ),
                positiveText = activity.presenter.formatWithLocale(
                        key = "yes"
                ),
                negativeText = activity.presenter.formatWithLocale(
                        key = "cancel"
                ),
                onPositive = {
                    activity.viewModel.removeFriendTask(user)
                }
        )
        dialog.dismiss()
    }
}
