/*
 * Handles taps on the phone screen, choosing its behaviour from the action code given at
 * construction.
 */
package app.auth.phone

import android.view.View
import app.sybelio.android.entity.stage.AuthPage
import app.ui.util.hideKeyboard
import app.ui.util.inputtedText

// action 0: country code picker, action 1: submit the phone number
class PhoneNumberClickListener(
    private val action: Int,
    private val fragment: EnterPhoneNumberFragment
) : View.OnClickListener {
        override fun onClick(v: View) {
            when (action) {
                0 -> {
                    fragment.hideKeyboard()
                    // Moves the auth flow to the country code page held by the view model.
                    fragment.viewModel.setPage(AuthPage.CountryCode)
                }
                1 -> {
                    // Both values are captured as shown text before the keyboard is hidden, so the
                    // dial code goes to sign-in exactly as displayed.
                    val code = fragment.binding.tvCountryCode.inputtedText()
                    val phoneNumber = fragment.binding.etPhoneNumber.inputtedText()
                    fragment.hideKeyboard()
                    fragment.viewModel.signInWithPhoneNumber(code, phoneNumber)
                }
                else -> throw NullPointerException()
            }
        }
    }
