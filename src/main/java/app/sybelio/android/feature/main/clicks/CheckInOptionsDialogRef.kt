/*
 * Builds and shows a bottom sheet of reply options for a user who is checked in. Each call
 * inflates a fresh layout and checks that its required text views exist. It wraps that layout in a
 * new BottomSheetDialog that opens fully expanded. Labels come from the user's activity type where
 * one is available, and from presenter strings otherwise. All five buttons get a
 * CheckInOptionClickListener with a distinct selector from 0 to 4, sharing the same dialog,
 * activity and user. Only the activity is kept between calls.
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
import java.util.Locale
import unnamed.CheckInOptionClickListener

class CheckInOptionsDialogRef(receiver: MainActivity) : (User) -> Unit {
    override fun invoke(user: User) {
        // With a null parent and attachToRoot false, inflate returns the layout's own root view,
        // which is later cast to ConstraintLayout and fails if the root is another type.
        val view = mainActivity.layoutInflater
            .inflate(R.layout.fragment_user_check_in_options, null, false)

        // Looks up a required view of the layout, failing with its resource name when it is absent
        fun requireTextView(id: Int): AppCompatTextView =
            view.findViewById<AppCompatTextView>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnOptionsClose = requireTextView(R.id.btnOptionsClose)
        val btnOptionCustomReply = requireTextView(R.id.btnOptionsCustomReply)
        val btnOptionGetDirectionsTo = requireTextView(R.id.btnOptionsGetDirectionsTo)
        val btnOptionSendCheers = requireTextView(R.id.btnOptionsSendCheers)
        val btnOptionStaySeated = requireTextView(R.id.btnOptionsStaySeated)
        val tvOptionsTitle = requireTextView(R.id.btnOptionsTitle)
        val constraintLayout = view as ConstraintLayout
        val sheetDialog =
            BottomSheetDialog(mainActivity, R.style.BuddyBottomSheetDialogTheme)
        sheetDialog.setContentView(constraintLayout)
        // The parent exists only after setContentView has placed the view inside the dialog's
        // sheet container, and BottomSheetBehavior.from throws if that container has no bottom
        // sheet behavior.
        val parent = constraintLayout.parent
        val from =
            BottomSheetBehavior.from<View>(parent as View)
        // Starting expanded with a zero peek height shows the whole sheet at once rather than a
        // partial strip.
        from.state = BottomSheetBehavior.STATE_EXPANDED
        from.peekHeight = 0
        val activityType = user.activityType
        // With a German default locale, for example, "de" is passed to getLocalizedText, and a
        // null activity type, reply button or localized text falls back to the presenter string.
        btnOptionSendCheers.text =
            activityType?.defaultReplyCheersButton?.getLocalizedText(
                Locale.getDefault().language
            ) ?: mainActivity.presenter.formatWithLocale("friend_action_sheet_send_cheers")
        val activityType2 = user.activityType
        btnOptionStaySeated.text =
            activityType2?.defaultReplyStayButton?.getLocalizedText(
                Locale.getDefault().language
            ) ?: mainActivity.presenter.formatWithLocale("friend_action_sheet_stay")
        // The pair maps the "[name]" placeholder to the user's display name for the presenter to
        // format.
        btnOptionGetDirectionsTo.text = mainActivity.presenter.formatWithLocale(
            "friend_action_sheet_directions",
            args = *arrayOf("[name]" to user.displayName)
        )
        tvOptionsTitle.text =
            UserStatusText.buildUserStatusLine(user, mainActivity.presenter)
        btnOptionCustomReply.text =
            mainActivity.presenter.formatWithLocale("custom_reply_cta")
        btnOptionsClose.text =
            mainActivity.presenter.formatWithLocale("close")
        // The selectors 0 to 4 are what tell CheckInOptionClickListener which of the five buttons
        // was tapped.
        btnOptionSendCheers.setOnClickListener(
            CheckInOptionClickListener(
                0,
                sheetDialog,
                mainActivity,
                user
            )
        )
        btnOptionStaySeated.setOnClickListener(
            CheckInOptionClickListener(
                1,
                sheetDialog,
                mainActivity,
                user
            )
        )
        btnOptionCustomReply.setOnClickListener(
            CheckInOptionClickListener(
                2,
                sheetDialog,
                mainActivity,
                user
            )
        )
        btnOptionGetDirectionsTo.setOnClickListener(
            CheckInOptionClickListener(
                3,
                sheetDialog,
                mainActivity,
                user
            )
        )
        btnOptionsClose.setOnClickListener(
            CheckInOptionClickListener(
                4,
                sheetDialog,
                mainActivity,
                user
            )
        )
        sheetDialog.show()
    }

    /**
     * Set from the constructor argument when the object is built, so it is ready before any invoke
     * call, even though it is declared after invoke.
     */
    private var mainActivity: MainActivity = receiver

}
