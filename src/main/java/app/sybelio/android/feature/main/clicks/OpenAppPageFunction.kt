/*
 * Wraps the activity's openAppPage helper as a (String) -> Unit, usable wherever a callback taking
 * a package name is expected.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity
import app.util.common.openAppPage

class OpenAppPageFunction(
    private val receiver: MainActivity
) : (String) -> Unit {
    override fun invoke(packageName: String) {
        return receiver.openAppPage(packageName)
    }
}
