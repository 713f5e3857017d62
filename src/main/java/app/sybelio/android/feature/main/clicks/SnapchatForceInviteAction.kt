/*
 * Turns non-Snapchat force-invite settings into an alert dialog on the main activity. Each of the
 * four texts comes from the settings in the device language, or else from a repository string
 * looked up by key. The positive button gets a SnapchatAlertAction tagged 0 and the negative one
 * tagged 1, each given this action and the settings. The settings LiveData is cleared right after
 * the dialog is requested.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.MainViewModel
import app.util.common.clearLiveData
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog
import java.util.Locale

internal class SnapchatForceInviteAction internal constructor(internal val viewModel: MainViewModel,
                                                              private val activity: MainActivity)
    : Function1<ForceInviteSettings.NonSnapchat?, Unit> {
    override fun invoke(it: ForceInviteSettings.NonSnapchat?) {
        // A null value shows no dialog and leaves the LiveData as it is.
        if (it == null) return
        // The lookup uses the default locale's language code, such as "en"; a null field or a null
        // lookup result falls back to the keyed string.
        val title = it.alertTitle?.getLocalizedText(Locale.getDefault().language)
                ?: viewModel.getProfileRepository().formatWithLocale("snapchatforce_title")
        val message = it.alertMessage?.getLocalizedText(Locale.getDefault().language)
                ?: viewModel.getProfileRepository().formatWithLocale("snapchatforce_text")
        val apply = it.alertCTA?.getLocalizedText(Locale.getDefault().language)
                ?: viewModel.getProfileRepository().formatWithLocale("ok")
        val cancel = it.alertCancel?.getLocalizedText(Locale.getDefault().language)
                ?: viewModel.getProfileRepository().formatWithLocale("later")


        activity.showAlertDialog(
                title,
                message,
                positiveText = apply,
                negativeText = cancel,
                onPositive = SnapchatAlertAction(0, this, it),
                onNegative = SnapchatAlertAction(1, this, it)
        )

        // This runs as soon as the dialog is shown, before either button is tapped.
        viewModel.nonSnapchatSettings.clearLiveData()
    }
}
