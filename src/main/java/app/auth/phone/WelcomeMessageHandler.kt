/*
 * Shows a welcome alert whose title, message and OK text come from localized app settings strings,
 * with the received name put in place of the [name] placeholder.
 */
package app.auth.phone

import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.auth.AuthViewModel
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog

class WelcomeMessageHandler(
    private val viewModel: AuthViewModel,
    private val activity: AuthActivity,
) : (String?) -> Unit {
    override fun invoke(name: String?) {
        // A null name shows nothing, while any non-null name, even a blank one, opens the dialog.
        if (name != null) {
            activity.showAlertDialog(
                title = viewModel.appSettings.formatWithLocale("welcome_title", "[name]" to name),
                message = viewModel.appSettings.formatWithLocale("welcome_message", "[name]" to name),
                positiveText = viewModel.appSettings.formatWithLocale("ok"),
            )
        }
    }
}
