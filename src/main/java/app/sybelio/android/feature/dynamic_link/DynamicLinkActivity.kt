/*
 * Receives incoming app links and sends each one down one of two paths. If the auth service
 * accepts the link string, it starts email-link sign-in. Otherwise the intent goes to a Branch
 * session, using init on start and reInit on a redelivered intent. The session callback passes
 * referring params to the view model. Observers registered in onCreate show errors as toasts and,
 * once loggedIn is emitted, open MainActivity or SplashActivity as a fresh task.
 */
package app.sybelio.android.feature.dynamic_link

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.ui.util.LiveDataObserver
import app.util.IntentArgsBuilder.buildArgsIntent
import app.util.common.logInfo
import app.sybelio.android.binding.ActivityDynamicLinkBinding
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.feature.splash.SplashActivity
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DynamicLinkActivity : BaseBindingActivity<ViewBinding>() {

    private val viewModel: DynamicLinkViewModel by viewModel()

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        return ActivityDynamicLinkBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.apply {
            generalError
                .observe(
                    this@DynamicLinkActivity,
                    LiveDataObserver(this@DynamicLinkActivity::toast)
                )
            loggedIn
                .observe(
                    this@DynamicLinkActivity,
                    LiveDataObserver { isLogged ->
                        if (isLogged) {
                            buildArgsIntent().run {
                                setComponent(ComponentName(this@DynamicLinkActivity, MainActivity::class.java))
                                // Clearing the task makes the chosen screen the new root, so back
                                // does not return to this link activity or anything under it.
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(this)
                            }
                        } else {
                            buildArgsIntent().run {
                                setComponent(ComponentName(this@DynamicLinkActivity, SplashActivity::class.java))
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(this)
                            }
                        }
                    }
                )
        }
        logInfo("DynamicLinkActivity", "onCreate")
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity comes back to the foreground, so the current intent
        // is handled again on every return.
        handleIntent(false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logInfo("DynamicLinkActivity", "onNewIntent")
        // The new intent must be stored before handleIntent, because handleIntent reads the
        // activity's intent property rather than its parameter.
        setIntent(intent)
        handleIntent(true)
    }

    fun handleIntent(reInitSession: Boolean) {
        logInfo("DynamicLinkActivity", intent?.data?.toString() ?: "empty")
        // A missing Uri becomes an empty string here.
        val link = intent?.data?.toString().orEmpty()
        if (viewModel.authRepository.isNumberValid(link)) {
            // Passes the same string that was just validated, read again from the intent data.
            viewModel.emailLinkSignIn(intent?.data?.toString()!!)
        } else if (reInitSession) {
            // For a redelivered intent the existing Branch session is re-initialised instead of
            // starting a new one with data.
            Branch.sessionBuilder(this).also {
                it.withCallback(sessionListener)
                it.reInit()
            }
        } else {
            Branch.sessionBuilder(this).also {
                it.withCallback(sessionListener)
                it.withData(intent?.data)
                it.init()
            }
        }
    }

    /**
     * Used by both init and reInit. The BranchError is not inspected, and referringParams may be
     * null when passed on.
     */
    private val sessionListener = object : Branch.BranchReferralInitListener {
        override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
            viewModel.handleReferringParams(referringParams)
        }
    }
}
