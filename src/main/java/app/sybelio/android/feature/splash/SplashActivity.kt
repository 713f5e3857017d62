/*
 * Splash screen that waits for the view model's login state. It then opens either the main screen,
 * passing on two arguments from its launching intent, or the auth screen, and finishes. On each
 * start and each new intent it starts or restarts a Branch session and hands the referral
 * parameters to the view model to process invite links.
 */
package app.sybelio.android.feature.splash

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.sybelio.android.binding.ActivitySplashBinding
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.main.MainActivity
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import app.ui.util.LiveDataObserver
import app.util.IntentArgsBuilder.buildArgsIntent
import app.util.common.getArgument
import io.branch.referral.Branch
import io.branch.referral.BranchError
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : BaseBindingActivity<ViewBinding>() {

    private val viewModel: SplashViewModel by viewModel()

    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(viewModel) {
            loginState.observe(this@SplashActivity, LiveDataObserver { isLogged: Boolean ->
                if (isLogged) {
                    // Both arguments are read from the activity's intent before the local intent
                    // below shadows it. Either may be null and is passed on as is.
                    val state: Boolean? = intent.getArgument<Boolean>(0)
                    val msg: String? = intent.getArgument<String>(1)
                    val intent = buildArgsIntent(state, msg)
                    intent.component = ComponentName(this@SplashActivity, MainActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = buildArgsIntent()
                    intent.component = ComponentName(this@SplashActivity, AuthActivity::class.java)
                    startActivity(intent)
                }
                finish()
            })
        }
    }

    override fun onStart() {
        super.onStart()

        // Referral data reaches the view model twice: once from latestReferringParams, read right
        // after init, and again in the session callback. handleInvitingLink skips null parameters.
        Branch.sessionBuilder(this).withCallback(branchSessionListener).withData(intent?.data).init()

        val branch = Branch.getInstance(applicationContext)
        val referringParams = branch.latestReferringParams
        viewModel.handleInvitingLink(referringParams)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // setIntent runs first so the reinitialised session reads the new intent's link.
        Branch.sessionBuilder(this).withCallback(branchSessionListener).reInit()
    }

    private val branchSessionListener = object : Branch.BranchReferralInitListener {
        // The error is not inspected; only the parameters are forwarded.
        override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
            viewModel.handleInvitingLink(referringParams)
        }
    }

    companion object {
        private const val NO_EXTRA_FLAGS = 0
    }

}
