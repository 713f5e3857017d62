/*
 * Handles an invite link as a plain (InviteLink) -> Unit callback: it switches the main page to
 * Friends, then shows a localized confirmation alert.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.MainViewModel
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog

class InviteLinkHandler constructor(
    private val model: MainViewModel,
    private val activity: MainActivity
) : (InviteLink) -> Unit {
    override fun invoke(link: InviteLink) {
        model.page.value = Page.Friends
        // All three texts come from the profile repository's locale formatting; only the message
        // takes an argument, filling its [name] placeholder with the link's display name.
        activity.showAlertDialog(
            title = model.getProfileRepository().formatWithLocale("success"),
            message = model.getProfileRepository().formatWithLocale(
                "friend_request_sent_message",
                args = *arrayOf("[name]" to link.displayName)
            ),
            positiveText = model
                .getProfileRepository()
                .formatWithLocale("ok")
        )
    }
}
