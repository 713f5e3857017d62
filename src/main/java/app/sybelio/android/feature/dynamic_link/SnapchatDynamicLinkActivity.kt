/*
 * Forwards each Snap Kit link, whether it comes at creation or is redelivered, to AuthActivity and
 * then finishes, so this activity does not stay in the back stack.
 */
package app.sybelio.android.feature.dynamic_link

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import app.util.IntentArgsBuilder.buildArgsIntent
import app.sybelio.android.feature.auth.AuthActivity
import com.dorberel.kit.sdk.SnapKitActivity

class SnapchatDynamicLinkActivity:SnapKitActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openAuth()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent first makes openAuth inspect the redelivered link rather than the
        // original one.
        setIntent(intent)
        openAuth()
    }

    fun openAuth() {
        // Any non-empty query makes buildArgsIntent get true; the query content is not read.
        val path = intent?.data?.encodedQuery
        // Missing data, a null query or an empty query all take the argument-less buildArgsIntent
        // path.
        if (path.isNullOrEmpty()) {
            buildArgsIntent()
                .setComponent(ComponentName(this, AuthActivity::class.java))
                .run(::startActivity)
        } else {
            buildArgsIntent(true)
                .setComponent(ComponentName(this, AuthActivity::class.java))
                .run(::startActivity)
        }
        finish()
    }
}
