/*
 * Builds the sign-up landing screen: it loads a poster image and gives three sign-up buttons
 * localized labels. Each button records an analytics event, then asks the view model to switch
 * page or to start the Snapchat flow. The view model comes from sharedViewModel, so it is scoped
 * to the hosting activity, and page changes set here are seen outside the fragment. The agreement
 * line starts as a localized template whose placeholders are filled with link labels. Each label
 * is then turned into a clickable span that opens the terms or privacy URL.
 */
package app.auth.phone

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.sybelio.android.entity.AnalyticsEvent
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.ui.base.fragment.BaseBindingFragment
import app.dopamine.android.R
import app.sybelio.android.binding.FragmentAuthBinding
import app.ui.util.ClickableLinkSpan
import app.ui.util.browse
import app.util.common.getCompatColor
import app.util.common.formatWithLocale
import coil.load
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class AuthFragment : BaseBindingFragment<ViewBinding>() {
    /**
     * The generated FragmentAuthBinding is returned as a plain ViewBinding, so onViewCreated has
     * to cast binding back to FragmentAuthBinding before it can reach the views.
     */
    override fun inflateBinding(layoutInflater: LayoutInflater): ViewBinding {
        return FragmentAuthBinding.inflate(layoutInflater)
    }

    private val viewModel: AuthViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen-shown event is tracked in onCreate, so it fires once for each fragment
        // instance created, not each time its view is rebuilt.
        viewModel.trackEvent(AnalyticsEvent.ShowSignUpScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FragmentAuthBinding).apply {
            ivLoginPoster.load(presenter.posterUrl)
            btnAuthWithEmail.text = presenter.formatWithLocale("login_with_email")
            btnAuthWithEmail.setOnClickListener {
                viewModel.trackEvent(AnalyticsEvent.SignUpWithEmail)
                viewModel.setPage(AuthPage.Email)
            }
            btnAuthWithPhoneNumber.text = presenter.formatWithLocale("phone_login_cta")
            btnAuthWithPhoneNumber.setOnClickListener {
                viewModel.trackEvent(AnalyticsEvent.SignUpWithPhoneNumber)
                viewModel.setPage(AuthPage.Phone)
            }
            btnSnapToInvite.text = presenter.formatWithLocale("connect_to_snapchat")
            btnSnapToInvite.setOnClickListener {
                viewModel.trackEvent(AnalyticsEvent.SignUpWithSnapchat)
                viewModel.signUpWithSnapchat()
            }

            tvLoginSlogan.text = presenter.formatWithLocale("signup_message")
            tvLoginAgreementWarning.apply {
                val highlightColor = requireContext().getCompatColor(R.color.colorBlue)
                // The placeholders are filled with the same localized labels that the links array
                // uses below, because TextUtils.replace only swaps in a span where it finds that
                // exact label text in the template.
                val template = presenter.formatWithLocale(
                    "agree_terms_template",
                    "[privacy_policy]" to presenter.formatWithLocale("privacy_policy_as_link"),
                    "[terms]" to presenter.formatWithLocale("terms_as_link"),
                )
                // Each label is paired with its click action. The labels and spans arrays built
                // from this stay in the same order, terms then privacy, so the i-th label gets the
                // i-th span.
                val links = arrayOf<Pair<String, () -> Unit>>(
                    presenter.formatWithLocale("terms_as_link") to {
                        requireActivity().browse(presenter.getTermsUrl().orEmpty())
                    },
                    presenter.formatWithLocale("privacy_policy_as_link") to {
                        requireActivity().browse(presenter.getPrivacyUrl().orEmpty())
                    },
                )
                // Each link label found in the template is swapped for a clickable span of the same text.
                val labels = links.map { it.first }.toTypedArray()
                // Each span runs from 0 to the label's length and is exclusive at both ends, so a
                // five-character label gets a link over [0, 5) that does not grow when text is
                // inserted beside it.
                val spans = links.map { (label, action) ->
                    SpannableString(label).apply {
                        setSpan(
                            ClickableLinkSpan(action, true, highlightColor),
                            0,
                            length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }.toTypedArray()
                // TextUtils.replace swaps only the first occurrence of each label, so a label that
                // appears twice in the template gets one link.
                text = TextUtils.replace(template, labels, spans)
                // LinkMovementMethod routes taps to the ClickableLinkSpan actions; without it the
                // spans would still be drawn but taps would not fire them.
                movementMethod = LinkMovementMethod.getInstance()
                // This sets the TextView's own tap highlight to transparent so no tint shows on a
                // tapped link. The local highlightColor above is only the link color.
                this.highlightColor = context.getCompatColor(android.R.color.transparent)
            }
        }
    }
}
