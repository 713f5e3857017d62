/*
 * Drives AuthActivity's sign-in screens by clicking views and typing text, then checks the result
 * in FirebaseAuth, Firestore or a toast. screen<F>() waits until the fragment in flContainer is of
 * type F and has a view, so each step waits for the navigation the previous click caused.
 * enterPhoneNumber and next() wrap the usual step: they check that Next is disabled before input,
 * fill the field, check that Next is enabled, and click it. Sent codes and links are read back
 * from PhoneAuthProvider.lastSentSmsCode and FirebaseAuth.lastSentSignInLink. Each test starts
 * signed out with cleared Firestore persistence.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.waitFor
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.auth.phone.AuthFragment
import app.auth.phone.CodeInputFragment
import app.auth.phone.EmailInputFragment
import app.auth.phone.EnterPhoneNumberFragment
import app.auth.phone.NameInputFragment
import app.dopamine.android.R
import androidx.recyclerview.widget.RecyclerView
import app.multitype.MultiTypeAdapter
import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.feature.auth.country_code.ui.CountryCodeFragment
import app.sybelio.android.feature.dynamic_link.DynamicLinkViewModel
import client.mobile.core.screen.auth.PhoneAuthFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Sign-up and sign-in from AuthActivity's screens, on the Auth, Firestore and Functions stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    private lateinit var activity: AuthActivity

    @Before
    fun setUp() {
        Firebase.firestore.clearPersistence()
        FirebaseAuth.getInstance().signOut()
        // The activity is built after sign-out, so it opens on the first auth screen. The locale
        // test rebuilds it after changing the locale.
        activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
    }

    @After
    fun tearDown() = stopKoin()

    private inline fun <reified F> screen() = waitFor {
        // takeIf turns a fragment of the wrong type into null. The wait therefore continues until
        // navigation reaches F and its view exists.
        activity.supportFragmentManager.findFragmentById(R.id.flContainer)?.takeIf { it is F }?.view
    }

    private fun enterPhoneNumber(number: String): View {
        screen<AuthFragment>().findViewById<TextView>(R.id.btnAuthWithPhoneNumber).performClick()
        val screen = screen<EnterPhoneNumberFragment>()
        // The dial code is filled in asynchronously. The expected "+1" is the code for the test's
        // default locale, and Next must stay disabled while no number has been typed.
        waitFor { screen.findViewById<TextView>(R.id.tvCountryCode).text.toString().takeIf { it == "+1" } }
        assertFalse(screen.findViewById<TextView>(R.id.tvNext).isEnabled)
        screen.findViewById<EditText>(R.id.etPhoneNumber).setText(number)
        return screen
    }

    private fun next(screen: View, text: String? = null, field: Int = 0) = screen.run {
        // When text is given, Next must be disabled before the field with id field is filled.
        // field is only used when text is not null, so its default 0 is never looked up.
        text?.let { assertFalse(findViewById<TextView>(R.id.tvNext).isEnabled); findViewById<EditText>(field).setText(it) }
        findViewById<TextView>(R.id.tvNext).also { assert(it.isEnabled) }.performClick()
    }

    @Test
    fun aNewUserSignsUpByPhoneToANamedAccount() {
        next(enterPhoneNumber("2015550123"))
        // The code field is filled with the code that was actually sent, once it is available.
        next(screen<CodeInputFragment>(), waitFor { PhoneAuthProvider.lastSentSmsCode }, R.id.etInputCode)
        next(screen<NameInputFragment>(), "Ada", R.id.etInputName)
        // The avatar step is skipped, which finishes onboarding, so MainActivity must be the next
        // activity started.
        screen<PhoneAuthFragment>().findViewById<TextView>(R.id.tvSkip).performClick()
        val main = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals("app.sybelio.android.feature.main.MainActivity", main.component?.className)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The new account's users document must carry the name typed on the name step.
        assertEquals("Ada", Firebase.firestore.collection("users").document(uid).get().result.get("displayName"))
    }

    @Test
    fun aPickedCountryClosesTheListAndBackLeavesThePhoneStep() {
        val phone = enterPhoneNumber("2015550123")
        phone.findViewById<TextView>(R.id.tvCountryCode).performClick()
        val list = screen<CountryCodeFragment>().findViewById<RecyclerView>(R.id.rvCountryCodes)
        // The country list loads asynchronously. indexOfFirst returns -1 until "+44" is present,
        // and takeIf turns -1 into null so the wait continues.
        val uk = waitFor { (list.adapter as MultiTypeAdapter).items.indexOfFirst { (it as CountryItem).dialCode == "+44" }.takeIf { it >= 0 } }
        list.scrollToPosition(uk)
        // A row's view holder only exists after scrolling and layout, so it is awaited before the
        // click.
        waitFor { list.findViewHolderForAdapterPosition(uk) }.itemView.performClick()
        // Picking a row must close the list and show "+44" on the phone step.
        waitFor { screen<EnterPhoneNumberFragment>().findViewById<TextView>(R.id.tvCountryCode).text.toString().takeIf { it == "+44" } }
        // Back from the phone step must return to AuthFragment without finishing the activity.
        activity.onBackPressed()
        screen<AuthFragment>()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun onADeviceInJapanThePhoneStepStartsAtItsDialCode() {
        val device = Locale.getDefault()
        // The locale is changed before the activity is rebuilt, because the phone step takes its
        // starting dial code from it. The finally block restores the locale, so later tests see
        // "+1" again.
        Locale.setDefault(Locale("en", "JP"))
        try {
            activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
            screen<AuthFragment>().findViewById<TextView>(R.id.btnAuthWithPhoneNumber).performClick()
            val code = screen<EnterPhoneNumberFragment>().findViewById<TextView>(R.id.tvCountryCode)
            waitFor { code.text.toString().takeIf { it == "+81" } }
            code.performClick()
            val list = screen<CountryCodeFragment>().findViewById<RecyclerView>(R.id.rvCountryCodes)
            // The wait ends only when the list holds a "Japan" row with "+81". takeIf turns false
            // into null so the wait continues.
            waitFor { (list.adapter as MultiTypeAdapter).items.any { (it as CountryItem).name == "Japan" && it.dialCode == "+81" }.takeIf { it } }
        } finally {
            Locale.setDefault(device)
        }
    }

    @Test
    fun aMalformedPhoneNumberKeepsNextDisabled() {
        // A two-digit number is too short to be valid, so Next stays disabled after it is typed.
        assertFalse(enterPhoneNumber("12").findViewById<TextView>(R.id.tvNext).isEnabled)
    }

    @Test
    fun aWrongCodeShowsTheSignInError() {
        next(enterPhoneNumber("2015550123"))
        val code = waitFor { PhoneAuthProvider.lastSentSmsCode }
        // Whatever code was sent, a different six-digit code is typed: "111111" when the sent code
        // is "000000", otherwise "000000".
        next(screen<CodeInputFragment>(), if (code == "000000") "111111" else "000000", R.id.etInputCode)
        // The rejected code shows as a toast with this message, and no user is signed in.
        assertEquals("The sign-in credential is invalid or has expired.", waitFor { ShadowToast.getTextOfLatestToast() })
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun anEmailLinkSignsIn() {
        screen<AuthFragment>().findViewById<TextView>(R.id.btnAuthWithEmail).performClick()
        next(screen<EmailInputFragment>(), "ada@example.com", R.id.etEmail)
        // The link sent by the email step is handed straight to DynamicLinkViewModel, and
        // isNumberValid must accept it. The test waits for a loggedIn value, which must be false,
        // and then for a current user to appear.
        val link = waitFor { FirebaseAuth.lastSentSignInLink }
        val viewModel = KoinContextHandler.get().get<DynamicLinkViewModel>()
        assert(viewModel.authRepository.isNumberValid(link))
        viewModel.emailLinkSignIn(link)
        assertFalse(waitFor { viewModel.loggedIn.value })
        waitFor { FirebaseAuth.getInstance().currentUser }
    }
}
