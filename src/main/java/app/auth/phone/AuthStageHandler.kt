/*
 * Turns each AuthPage value into a navigation step inside AuthActivity. For fragment pages it
 * shows the matching fragment in flContainer. It reuses an instance the fragment manager already
 * holds, found by type, or adds a new one tagged with its class name. For Finish it launches
 * MainActivity in a fresh task. Start is not pushed to the back stack, while every other fragment
 * page is, so Back steps back through the input screens. Every transaction uses
 * commitAllowingStateLoss, so a page change that arrives after the activity has saved its state is
 * still applied instead of throwing. A value matched by no branch does nothing.
 */
package app.auth.phone

import android.content.ComponentName
import android.content.Intent
import app.sybelio.android.feature.auth.country_code.ui.CountryCodeFragment
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.main.MainActivity
import app.dopamine.android.R
import app.util.IntentArgsBuilder.buildArgsIntent

class AuthStageHandler(private val activity: AuthActivity) : (AuthPage) -> Unit {
    override fun invoke(value: AuthPage) {
        if (value == AuthPage.Start) {
            // run returns the transaction built inside apply, so commitAllowingStateLoss acts on
            // that transaction.
            activity.supportFragmentManager.run {
                beginTransaction().apply {
                    // If a fragment of this type is found, replace removes the other fragments in
                    // flContainer and keeps this one. Otherwise add puts a new instance on top and
                    // leaves whatever is already in the container in place.
                    fragments.find { it is AuthFragment }.let {
                        if (it == null) {
                            add(R.id.flContainer, AuthFragment(), AuthFragment::class.java.name)
                        } else {
                            replace(R.id.flContainer, it)
                        }
                    }
                }
            }.commitAllowingStateLoss()
        } else if (value == AuthPage.Email) {
            activity.supportFragmentManager.run {
                beginTransaction().apply {
                    fragments.find { it is EmailInputFragment }.let {
                        if (it == null) {
                            add(
                                R.id.flContainer,
                                EmailInputFragment(),
                                EmailInputFragment::class.java.name
                            )
                        } else {
                            replace(R.id.flContainer, it)
                        }
                    }
                    // The transaction is recorded without a name so Back reverses it. The Start
                    // branch omits this step, so the landing page cannot itself be popped.
                    addToBackStack(null)
                }
            }.commitAllowingStateLoss()
        } else if (value == AuthPage.Phone) {
            activity.supportFragmentManager.run {
                beginTransaction().apply {
                    fragments.find { it is EnterPhoneNumberFragment }.let {
                        if (it == null) {
                            add(
                                R.id.flContainer,
                                EnterPhoneNumberFragment(),
                                EnterPhoneNumberFragment::class.java.name
                            )
                        } else {
                            replace(R.id.flContainer, it)
                        }
                    }
                    addToBackStack(null)
                }
            }.commitAllowingStateLoss()
        } else if (value == AuthPage.CountryCode) {
            activity.supportFragmentManager.run {
                beginTransaction().apply {
                    // CountryCodeFragment comes from another package but follows the same
                    // reuse-or-add rule as the pages in this package.
                    fragments.find { it is CountryCodeFragment }.let {
                        if (it == null) {
                            add(
                                R.id.flContainer,
                                CountryCodeFragment(),
                                CountryCodeFragment::class.java.name
                            )
                        } else {
                            replace(R.id.flContainer, it)
                        }
                    }
                    addToBackStack(null)
                }
            }.commitAllowingStateLoss()
        } else if (value == AuthPage.Name) {
            activity.supportFragmentManager.run {
                beginTransaction().apply {
                    fragments.find { it is NameInputFragment }.let {
                        if (it == null) {
                            add(
                                R.id.flContainer,
                                NameInputFragment(),
                                NameInputFragment::class.java.name
                            )
                        } else {
                            replace(R.id.flContainer, it)
                        }
                    }
                    addToBackStack(null)
                }
            }.commitAllowingStateLoss()
        } else if (value == AuthPage.Avatar) {
            activity.supportFragmentManager.run {
                beginTransaction().apply {
                    fragments.find { it is AvatarFragment }.let {
                        if (it == null) {
                            add(R.id.flContainer, AvatarFragment(), AvatarFragment::class.java.name)
                        } else {
                            replace(R.id.flContainer, it)
                        }
                    }
                    addToBackStack(null)
                }
            }.commitAllowingStateLoss()
        } else if (value == AuthPage.Code) {
            activity.supportFragmentManager.run {
                beginTransaction().apply {
                    // If a CodeInputFragment is still held by the manager when Code is set, that
                    // instance is replaced into the container, so a second copy is never created.
                    fragments.find { it is CodeInputFragment }.let {
                        if (it == null) {
                            add(R.id.flContainer, CodeInputFragment(), CodeInputFragment::class.java.name)
                        } else {
                            replace(R.id.flContainer, it)
                        }
                    }
                    addToBackStack(null)
                }
            }.commitAllowingStateLoss()
        } else if (value == AuthPage.Finish) {
            // Finish leaves the fragment flow. The intent from buildArgsIntent is given an
            // explicit MainActivity component, and NEW_TASK with CLEAR_TASK clears the current
            // task, including AuthActivity, so Back from the main screen does not return to
            // sign-up.
            buildArgsIntent()
                .apply {
                    component = ComponentName(activity, MainActivity::class.java)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }.let {
                    activity.startActivity(it)
                }
        }
    }
}
