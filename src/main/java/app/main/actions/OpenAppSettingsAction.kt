/*
 * Opens the system app-details settings screen for this app, using a "package" URI built from the
 * hosting activity's package name.
 */
package app.main.actions

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.fragment.app.Fragment

class OpenAppSettingsAction(private val fragment: Fragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached to an activity.
        fragment.requireActivity().apply {
            startActivity(
                Intent(
                    ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", packageName, null)
                )
            )
        }
    }
}
