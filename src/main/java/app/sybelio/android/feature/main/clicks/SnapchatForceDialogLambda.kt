/*
 * Shows the Snapchat invite alert built from forced-invite settings and then clears those settings
 * from the view model. Each text uses the settings' version for the device language, or falls back
 * to an app string when the settings lack it. The two buttons route to the view model's positive
 * and negative click handlers.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.MainViewModel
import java.util.Locale
import app.util.common.clearLiveData
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog

/**
 * As a Function1, an instance can be passed wherever a (Snapchat?) -> Unit callback is expected.
 */
internal class SnapchatForceDialogLambda(
    private val viewModel: MainViewModel,
    private val activity: MainActivity
) : Function1<ForceInviteSettings.Snapchat?, Unit> {

    override fun invoke(snapchat: ForceInviteSettings.Snapchat?) {
        // A null value shows nothing and also skips the clearing at the end.
        if (snapchat == null) return
        // Texts from the settings in the device language, else the app's own strings
        val title = snapchat.alertTitle
            ?.getLocalizedText(Locale.getDefault().language)
            ?: viewModel.getProfileRepository().formatWithLocale("snapchatforce_title")
        // For example, with no alertMessage the message comes from the snapchatforce_text string.
        val message = snapchat.alertMessage
            ?.getLocalizedText(Locale.getDefault().language)
            ?: viewModel.getProfileRepository().formatWithLocale("snapchatforce_text")
        val positiveButton = snapchat.alertCTA
            ?.getLocalizedText(Locale.getDefault().language)
            ?: viewModel.getProfileRepository().formatWithLocale("ok")
        val negativeButton = snapchat.alertCancel
            ?.getLocalizedText(Locale.getDefault().language)
            ?: viewModel.getProfileRepository().formatWithLocale("later")
        activity.showAlertDialog(
            title = title,
            message = message,
            positiveText = positiveButton,
            negativeText = negativeButton,
            onPositive = { viewModel.onSnapchatForceDialogPositiveClick() },
            onNegative = { viewModel.onSnapchatForceDialogNegativeClick() }
        )
        // Runs as soon as the dialog has been requested, not when a button is pressed.
        viewModel.snapchatSettings.clearLiveData()
    }
}
