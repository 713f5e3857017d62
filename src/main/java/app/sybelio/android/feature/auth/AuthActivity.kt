package app.sybelio.android.feature.auth

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import app.dopamine.android.R
import app.sybelio.android.binding.ActivityAuthBinding
import app.sybelio.android.ui.base.activity.BaseBindingActivity
import app.ui.dialog.Dismissible
import app.ui.util.LiveDataObserver
import c0.a.b.e
import c0.a.b.h
import java.io.Serializable
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthActivity : BaseBindingActivity<ActivityAuthBinding>() {

    override fun inflateBinding(layoutInflater: LayoutInflater) = ActivityAuthBinding.inflate(layoutInflater)

    private val viewModel: AuthViewModel by viewModel()

    /**
     * Both the callback and the direct read in onStart hand their data to processBranchData, so
     * that method may see the same data more than once.
     */
    private val branchListener = object : e.d {
        override fun a(jsonObject: JSONObject?, error: h?) {
            viewModel.processBranchData(jsonObject)
        }
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        // Back finishes the activity only when the current fragment is not Dismissible or reports
        // it is not dismissible; otherwise the press is ignored here, because super is never
        // called.
        if (currentFragment !is Dismissible || !((currentFragment as Dismissible).isDismissible())) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(viewModel) {
            // Observers are attached before handleLaunchArgs, so any state the login coroutine
            // posts already has a receiver.
            stage.observe(this@AuthActivity, LiveDataObserver(AuthStageHandler(this@AuthActivity)))
            generalError.observe(this@AuthActivity, LiveDataObserver(ErrorHandler(this@AuthActivity)))
            isLoading.observe(this@AuthActivity, LiveDataObserver(LoadingStateObserver(this@AuthActivity)))
            // The one-shot observer keeps a welcome message from being shown again after
            // re-observation.
            welcomeMessage.observe(this@AuthActivity, OneShotObserver(welcomeMessage, WelcomeMessageHandler(this, this@AuthActivity)))
        }
        handleLaunchArgs()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The new intent is stored first, because handleLaunchArgs reads `intent` rather than the
        // parameter.
        setIntent(intent)
        handleLaunchArgs()

        e.u(this).apply {
            a = branchListener
            b()
        }
    }

    override fun onStart() {
        super.onStart()

        // Initialization runs on every start, before the Branch data is processed.
        viewModel.initialize()

        e.u(this).apply {
            a = branchListener
            b_4 = intent?.data
            a()
        }

        val branch = e.g(applicationContext, true, null)
        val jsonObject = branch.i()
        viewModel.processBranchData(jsonObject)
    }

    /**
     * Starts the login coroutine when the intent bundle carries the "arg0" launch argument.
     */
    private fun handleLaunchArgs() {
        // Only a non-null value matters; the login runs whether the argument is true or false.
        var hasLaunchArg = false
        // Any failure while reading the bundle, such as a wrong value type, is swallowed and
        // simply means no login is started.
        try {
            val bundle = intent.getBundleExtra(v.a.b.b.g.h.e("key"))
            val launchArg: Boolean? = if (bundle != null) {
                val argName = "arg0"
                // The type checks run in order and the first match decides which Bundle getter is
                // used.
                if (Boolean::class.isSubclassOf(Parcelable::class)) {
                    bundle.getParcelable<Parcelable>(v.a.b.b.g.h.d(argName)) as Boolean?
                } else if (Boolean::class.isSubclassOf(Serializable::class)) {
                    bundle.getSerializable(v.a.b.b.g.h.d(argName)) as Boolean?
                } else if (Boolean::class.isSubclassOf(CharSequence::class)) {
                    bundle.getCharSequence(v.a.b.b.g.h.d(argName)) as Boolean?
                } else {
                    val argType: KClass<*> = Boolean::class
                    val value: Any? = when (argType) {
                        Byte::class -> bundle.getByte(v.a.b.b.g.h.d(argName))
                        Short::class -> bundle.getShort(v.a.b.b.g.h.d(argName))
                        Int::class -> bundle.getInt(v.a.b.b.g.h.d(argName))
                        Long::class -> bundle.getLong(v.a.b.b.g.h.d(argName))
                        Float::class -> bundle.getFloat(v.a.b.b.g.h.d(argName))
                        Double::class -> bundle.getDouble(v.a.b.b.g.h.d(argName))
                        Char::class -> bundle.getChar(v.a.b.b.g.h.d(argName))
                        // getBoolean returns false, not null, for a missing key, so reaching this
                        // branch counts any present bundle as carrying the argument.
                        Boolean::class -> bundle.getBoolean(v.a.b.b.g.h.d(argName))
                        String::class -> bundle.getString(v.a.b.b.g.h.d(argName))
                        else -> {
                            if (argType != Serializable::class) {
                                throw IllegalArgumentException("Incorrect argument type = " + Boolean::class)
                            }
                            bundle.getSerializable(v.a.b.b.g.h.d(argName))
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
            // The coroutine runs on the main dispatcher, so work done by handleSnapchatLogin
            // starts on the UI thread.
            viewModel.launch(Dispatchers.Main) {
                viewModel.handleSnapchatLogin()
            }
        }
    }

}
