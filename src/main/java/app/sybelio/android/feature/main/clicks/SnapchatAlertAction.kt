/*
 * Instances are () -> Unit callbacks whose effect depends on kind, which is fixed for each button
 * at construction.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.ShareableEvent
import java.util.Date

/** The non-Snapchat invite dialog's buttons: kind 0 shares the invite, kind 1 dismisses; both record the show time. */
internal class SnapchatAlertAction(
    private val kind: Int,
    private val holder: SnapchatForceInviteAction,
    private val settings: ForceInviteSettings.NonSnapchat,
) : () -> Unit {
    override fun invoke() {
        // The time is recorded before kind is checked, so every kind, not only 0 and 1, records
        // it.
        holder.viewModel.statsRepository.setLastShown(Date())
        if (kind == 0) holder.viewModel.shareToWhatsApp(ShareableEvent.FirstOpen)
    }
}
