/*
 * Hosts the sign-in flow by subscribing to the view model's stage, error, loading and
 * welcome-message streams and handing each to a handler that acts on this activity. A Branch
 * session is set up on every start and re-initialised on each new intent, and its referral data
 * goes to the view model. An arg0 launch argument in the intent starts a login coroutine. A back
 * press closes the activity unless the fragment on screen reports itself dismissible.
 */
package app.sybelio.android.feature.auth

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.lifecycle.LiveData
import app.dopamine.android.R
import app.sybelio.android.binding.ActivityAuthBinding
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import app.ui.dialog.Dismissible
import app.ui.util.LiveDataObserver
import app.auth.phone.AuthStageHandler
import app.auth.phone.ErrorHandler
import app.auth.phone.LoadingStateObserver
import app.auth.phone.OneShotObserver
import app.auth.phone.WelcomeMessageHandler
import app.util.common.toBundleKey
import app.util.common.toIntentKey
import io.branch.referral.Branch
import io.branch.referral.BranchError
import java.io.Serializable
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthActivity : BaseBindingActivity<ActivityAuthBinding>() {

    override fun inflateBinding(layoutInflater: LayoutInflater) = ActivityAuthBinding.inflate(layoutInflater)

    /**
     * Koin resolves this lazily, and the observers, the Branch callbacks and the login coroutine
     * all share the one instance.
     */
    private val viewModel: AuthViewModel by viewModel()

    /**
     * Forwards the returned JSON, which may be null, to the view model; the error argument is not
     * read.
     */
    private val branchListener = object : Branch.BranchReferralInitListener {
        override fun onInitFinished(jsonObject: JSONObject?, error: BranchError?) {
            viewModel.processBranchData(jsonObject)
        }
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        // Finishes unless the fragment in flContainer is Dismissible and answers true; in that
        // case the press does nothing here, since super is never called.
        if (currentFragment !is Dismissible || !((currentFragment as Dismissible).isDismissible())) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            stage.observe(this@AuthActivity, LiveDataObserver(AuthStageHandler(this@AuthActivity)))
            generalError.observe(this@AuthActivity, LiveDataObserver(ErrorHandler(this@AuthActivity)))
            isLoading.observe(this@AuthActivity, LiveDataObserver(LoadingStateObserver(this@AuthActivity)))
            // Inside with(viewModel) a bare this is the view model, so WelcomeMessageHandler gets
            // the view model and the activity; the unchecked casts fit both to OneShotObserver's
            // generic parameters.
            welcomeMessage.observe(this@AuthActivity, OneShotObserver(welcomeMessage as LiveData<Any?>, WelcomeMessageHandler(this, this@AuthActivity) as (Any?) -> Unit))
        }
        handleLaunchArgs()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The stored intent is replaced first because handleLaunchArgs reads the intent property,
        // not this parameter.
        setIntent(intent)
        handleLaunchArgs()

        Branch.sessionBuilder(this).apply {
            withCallback(branchListener)
            reInit()
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including a return from the background, before any Branch data is
        // passed on.
        viewModel.initialize()

        Branch.sessionBuilder(this).apply {
            withCallback(branchListener)
            withData(intent?.data)
            init()
        }

        // Besides the asynchronous callback, the cached latest referring params are passed in at
        // once, so processBranchData can run twice per start, with null or repeated data.
        val branch = Branch.getAutoInstance(applicationContext)
        val jsonObject = branch.latestReferringParams
        viewModel.processBranchData(jsonObject)
    }

    /**
     * Starts the login coroutine when the intent bundle carries the "arg0" launch argument.
     */
    private fun handleLaunchArgs() {
        // Only a non-null arg0 matters: true and false both trigger the login, while a missing
        // bundle or any exception while reading leaves the flag false.
        var hasLaunchArg = false
        try {
            val bundle = intent.getBundleExtra("key".toIntentKey())
            val launchArg: Boolean? = if (bundle != null) {
                val argName = "arg0"
                // Reflected supertypes of Boolean pick the Bundle getter; the first branch that
                // matches reads the value, and a failed cast throws into the catch below.
                if (Boolean::class.isSubclassOf(Parcelable::class)) {
                    bundle.getParcelable<Parcelable>(argName.toBundleKey()) as Boolean?
                } else if (Boolean::class.isSubclassOf(Serializable::class)) {
                    bundle.getSerializable(argName.toBundleKey()) as Boolean?
                } else if (Boolean::class.isSubclassOf(CharSequence::class)) {
                    bundle.getCharSequence(argName.toBundleKey()) as Boolean?
                } else {
                    val argType: KClass<*> = Boolean::class
                    val value: Any? = when (argType) {
                        Byte::class -> bundle.getByte(argName.toBundleKey())
                        Short::class -> bundle.getShort(argName.toBundleKey())
                        Int::class -> bundle.getInt(argName.toBundleKey())
                        Long::class -> bundle.getLong(argName.toBundleKey())
                        Float::class -> bundle.getFloat(argName.toBundleKey())
                        Double::class -> bundle.getDouble(argName.toBundleKey())
                        Char::class -> bundle.getChar(argName.toBundleKey())
                        // getBoolean returns false rather than null for an absent key, so this
                        // branch always yields a non-null value.
                        Boolean::class -> bundle.getBoolean(argName.toBundleKey())
                        String::class -> bundle.getString(argName.toBundleKey())
                        else -> {
                            // Types not listed above are rejected unless they are Serializable
                            // itself; the IllegalArgumentException ends up in the empty catch.
                            if (argType != Serializable::class) {
                                throw IllegalArgumentException("Incorrect argument type = " + Boolean::class)
                            }
                            bundle.getSerializable(argName.toBundleKey())
                        }
                    }
                    value as Boolean?
                }
            } else {
                null
            }
            if (launchArg != null) {
                hasLaunchArg = true
            }
        } catch (e: Exception) {
        }
        if (hasLaunchArg) {
            // The view model serves as the coroutine scope, and the login runs on the main
            // dispatcher.
            viewModel.launch(Dispatchers.Main) {
                viewModel.handleSnapchatLogin()
            }
        }
    }

}
