package app.sybelio.android.feature.main.clicks

import android.view.View
import app.sybelio.android.entity.User
import app.sybelio.android.feature.main.MainActivity
import app.util.common.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class FriendRemoveClickListener(
        private val dialog: BottomSheetDialog,
        private val activity: MainActivity,
        private val user: User) : View.OnClickListener {
    override fun onClick(view: View?) {
        AppUtils.showAlertDialog(
                context = activity,
                title = activity.getPresenter().formatWithLocale(
                        string = "friend_action_sheet_remove"
                ),
                message = activity.getPresenter().formatWithLocale(
                        string = "friend_profile_remove_friend_alert_message",
                        replacement = "[name]" to user.displayName
                ),
                positiveAction = activity.getPresenter().formatWithLocale(
                        string = "yes"
                ),
                negativeAction = activity.getPresenter().formatWithLocale(
                        string = "cancel"
                ),
                actionPositive = {
                    activity.viewModel.removeFriendTask(user)
                }
        )
        dialog.dismiss()
    }
}
