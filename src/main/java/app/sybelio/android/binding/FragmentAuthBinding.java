/*
 * Wraps the fragment_auth layout. bind looks up each child by ID, fails fast if any is absent, and
 * passes the results to the constructor, which keeps the three buttons, the image and two texts as
 * public final fields. inflate is bind applied to a freshly inflated, unattached tree, so both
 * entry points share the same checks. The three guidelines must be found, but the binding keeps no
 * reference to them.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

import com.google.android.material.button.MaterialButton;

/**
 * Binding for three MaterialButtons plus an icon and two texts under a ConstraintLayout root.
 */
public final class FragmentAuthBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Set from the constructor's primaryButton argument; bind passes the view with ID
     * btnAuthWithEmail there.
     */
    @NonNull
    public final MaterialButton btnAuthWithEmail;

    /**
     * Set from secondaryButton, which bind fills with the view whose ID is btnAuthWithPhoneNumber.
     */
    @NonNull
    public final MaterialButton btnAuthWithPhoneNumber;

    /**
     * Set from tertiaryButton, which bind fills with the view whose ID is btnSnapToInvite.
     */
    @NonNull
    public final MaterialButton btnSnapToInvite;

    @NonNull
    public final AppCompatImageView ivLoginPoster;

    /**
     * tvLoginSlogan comes from titleText and tvLoginAgreementWarning from subtitleText. Both are
     * AppCompatTextView, so swapping them in a constructor call still compiles.
     */
    @NonNull
    public final AppCompatTextView tvLoginSlogan;

    @NonNull
    public final AppCompatTextView tvLoginAgreementWarning;

    /**
     * The three guidelines startAnchor, verticalMiddle and endAnchor are accepted but none is
     * stored, so argument order matters only for the constructor call.
     */
    public FragmentAuthBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
            @NonNull MaterialButton tertiaryButton, @NonNull Guideline startAnchor,
            @NonNull Guideline verticalMiddle, @NonNull Guideline endAnchor,
            @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.btnAuthWithEmail = primaryButton;
        this.btnAuthWithPhoneNumber = secondaryButton;
        this.btnSnapToInvite = tertiaryButton;
        this.ivLoginPoster = iconImage;
        this.tvLoginSlogan = titleText;
        this.tvLoginAgreementWarning = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }

    /**
     * Inflates without a parent and with attachToRoot false, then delegates to bind. An inflated
     * tree therefore gets the same required-view checks as one bound from outside.
     */
    @NonNull
    public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_auth, null, false));
    }

    /**
     * Works on a view inflated elsewhere, as long as its root is a ConstraintLayout. The cast
     * happens only after every lookup has succeeded, so a missing child is reported before a wrong
     * root type.
     */
    @NonNull
    public static FragmentAuthBinding bind(@NonNull View rootView) {
        // Each lookup is checked in turn, and the first missing ID aborts with a
        // NullPointerException carrying that ID's resource name. For example, a layout lacking
        // btnSnapToInvite fails at that check even though both earlier buttons were found.
        MaterialButton btnAuthWithEmail = rootView.findViewById(R.id.btnAuthWithEmail);
        if (btnAuthWithEmail == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnAuthWithEmail));
        MaterialButton btnAuthWithPhoneNumber = rootView.findViewById(R.id.btnAuthWithPhoneNumber);
        if (btnAuthWithPhoneNumber == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnAuthWithPhoneNumber));
        MaterialButton btnSnapToInvite = rootView.findViewById(R.id.btnSnapToInvite);
        if (btnSnapToInvite == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnSnapToInvite));
        // The three guidelines must exist for bind to succeed, even though none of them is kept in
        // a field.
        Guideline startAnchor = rootView.findViewById(R.id.startAnchor);
        if (startAnchor == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.startAnchor));
        Guideline verticalMiddle = rootView.findViewById(R.id.verticalMiddle);
        if (verticalMiddle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.verticalMiddle));
        Guideline endAnchor = rootView.findViewById(R.id.endAnchor);
        if (endAnchor == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.endAnchor));
        AppCompatImageView ivLoginPoster = rootView.findViewById(R.id.ivLoginPoster);
        if (ivLoginPoster == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivLoginPoster));
        AppCompatTextView tvLoginSlogan = rootView.findViewById(R.id.tvLoginSlogan);
        if (tvLoginSlogan == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvLoginSlogan));
        AppCompatTextView tvLoginAgreementWarning = rootView.findViewById(R.id.tvLoginAgreementWarning);
        if (tvLoginAgreementWarning == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvLoginAgreementWarning));
        // Arguments follow the constructor's parameter order, with the guidelines in positions
        // five to seven, between the buttons and the image.
        return new FragmentAuthBinding((ConstraintLayout) rootView, btnAuthWithEmail, btnAuthWithPhoneNumber, btnSnapToInvite, startAnchor, verticalMiddle, endAnchor, ivLoginPoster, tvLoginSlogan, tvLoginAgreementWarning);
    }
}
