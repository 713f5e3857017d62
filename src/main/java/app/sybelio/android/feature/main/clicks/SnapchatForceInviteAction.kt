package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.main.MainViewModel
import app.util.common.AppUtils
import java.util.Locale

/**
 * Invoked with null after the LiveData is cleared, which is ignored so the dialog shows once.
 */
internal class SnapchatForceInviteAction internal constructor(private val viewModel: MainViewModel,
                                                              private val activity: MainActivity)
    : Function1<ForceInviteSettings.NonSnapchat?, Unit> {
    override fun invoke(it: ForceInviteSettings.NonSnapchat?) {
        if (it == null) return
        // Each server-provided text falls back to a localized default when absent.
        val title = it.alertTitle?.getLocalizedText(Locale.getDefault().language)
                ?: AppUtils.getString(viewModel.getProfileRepository(), "snapchatforce_title")
        val message = it.alertMessage?.getLocalizedText(Locale.getDefault().language)
                ?: AppUtils.getString(viewModel.getProfileRepository(), "snapchatforce_text")
        val apply = it.alertCTA?.getLocalizedText(Locale.getDefault().language)
                ?: AppUtils.getString(viewModel.getProfileRepository(), "ok")
        val cancel = it.alertCancel?.getLocalizedText(Locale.getDefault().language)
                ?: AppUtils.getString(viewModel.getProfileRepository(), "later")


        AppUtils.showAlertDialog(
                activity = activity,
                title,
                message,
                apply = apply,
                cancel = cancel,
                clickEvent = SnapchatAlertAction(0, this, it),
                cancelEvent = SnapchatAlertAction(1, this, it)
        )

        // Cleared after showing so a re-emitted value does not open the dialog again.
        AppUtils.clearLiveData(viewModel.nonSnapchatSettings)
    }
}
