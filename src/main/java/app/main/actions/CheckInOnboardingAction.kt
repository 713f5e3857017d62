/*
 * Starts a check-in for the host map screen, but first asks whether it should be public or private
 * when no check-in type has been chosen. An Undefined type shows a two-button dialog with
 * localized text. Any other type goes straight to the host view model's startCheckIn, together
 * with the stored activity type.
 */
package app.main.actions

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.CheckInType
import app.util.common.formatWithLocale
import app.util.common.showAlertDialog
import unnamed.CheckInOnboardingLambda

class CheckInOnboardingAction(
    @JvmField
    val host: MapFragment,
    val checkInType: CheckInType,
    @JvmField
    val activityType: ActivityType,
) : () -> Unit {
    override fun invoke() {
        if (checkInType == CheckInType.Undefined) {
            // The public (positive) button passes selector 0 and the private (negative) button
            // passes 1 to CheckInOnboardingLambda, each along with this action itself.
            host.alertDialogBridge.showAlertDialog(
                title = host.presenter.formatWithLocale("public_checkin_onboarding_title"),
                message = host.presenter.formatWithLocale(
                    "public_checkin_onboarding_message"
                ),
                positiveText = host.presenter.formatWithLocale(
                    "public_checkin_onboarding_public"
                ),
                negativeText = host.presenter.formatWithLocale(
                    "public_checkin_onboarding_private"
                ),
                onPositive = { CheckInOnboardingLambda(0, this).invoke() },
                onNegative = { CheckInOnboardingLambda(1, this).invoke() }
            )
        } else {
            // A type that is already defined skips the dialog entirely.
            host.viewModel.startCheckIn(activityType, checkInType)
        }
    }
}
