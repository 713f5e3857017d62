/*
 * Opens the system location settings screen from a given activity when invoked.
 */
package app.sybelio.android.ui.base.activity

import android.content.Intent
import android.provider.Settings

class OpenLocationSettingsAction(private val activity: BaseBindingActivity<*>) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }
}
