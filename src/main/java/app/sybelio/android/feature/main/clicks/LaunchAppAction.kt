/*
 * Copies a friend username, then starts the app for the given package name when a launch intent
 * exists.
 */
package app.sybelio.android.feature.main.clicks

import app.sybelio.android.feature.main.MainActivity
import app.ui.util.copyText

class LaunchAppAction(
    private val activity: MainActivity
) : (Pair<String, String>) -> Unit {

    override fun invoke(pair: Pair<String, String>) {
        val packageName = pair.first
        val friendUsername = pair.second

        activity.copyText(friendUsername)

        // An exception here counts as no intent, so nothing launches, but the copy has already
        // happened.
        val launchIntent = try {
            activity.packageManager.getLaunchIntentForPackage(packageName)
        } catch (e: Exception) {
            null
        }

        launchIntent?.let { intent ->
            activity.startActivity(intent)
        }
    }

}
