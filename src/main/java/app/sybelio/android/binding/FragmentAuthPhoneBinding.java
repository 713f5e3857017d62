/*
 * Gives typed access to the fragment_auth_phone layout: a phone input field and five text views
 * under a ConstraintLayout root. bind resolves nine children by ID, throwing on the first that is
 * missing, and passes them in constructor order. The constructor keeps the edit text and the texts
 * but not the Barrier or the two guidelines. inflate inflates a detached tree and calls bind, so
 * both entry points apply the same required-view checks.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Extended form binding: an input field with label, hint, helper, error and counter texts.
 */
public final class FragmentAuthPhoneBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText etPhoneNumber;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvSubtitle;

    @NonNull
    public final AppCompatTextView tvDescription;

    /**
     * Filled from the constructor's errorText parameter; bind passes the view whose ID is
     * tvCountryCode.
     */
    @NonNull
    public final AppCompatTextView tvCountryCode;

    /**
     * Filled from counterText, which bind supplies with the view whose ID is tvNext.
     */
    @NonNull
    public final AppCompatTextView tvNext;

    /**
     * contentBarrier, topGuide and startGuide are taken but not stored, and they sit between the
     * kept views, so argument positions must match exactly.
     */
    public FragmentAuthPhoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier contentBarrier, @NonNull AppCompatEditText inputField,
            @NonNull Guideline topGuide, @NonNull Guideline startGuide,
            @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView hintText,
            @NonNull AppCompatTextView helperText, @NonNull AppCompatTextView errorText,
            @NonNull AppCompatTextView counterText) {
        this.rootView = rootView;
        this.etPhoneNumber = inputField;
        // Texts are stored by position: labelText, hintText and helperText become tvTitle,
        // tvSubtitle and tvDescription.
        this.tvTitle = labelText;
        this.tvSubtitle = hintText;
        this.tvDescription = helperText;
        this.tvCountryCode = errorText;
        this.tvNext = counterText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }

    @NonNull
    public static FragmentAuthPhoneBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and attachToRoot false, so the caller attaches the returned root.
        return bind(inflater.inflate(R.layout.fragment_auth_phone, null, false));
    }

    @NonNull
    public static FragmentAuthPhoneBinding bind(@NonNull View rootView) {
        // The Barrier is looked up first, so a layout without it fails before the edit text is
        // checked, with the missing ID's resource name in the message.
        Barrier contentBarrier = rootView.findViewById(R.id.contentBarrier);
        if (contentBarrier == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentBarrier));
        AppCompatEditText etPhoneNumber = rootView.findViewById(R.id.etPhoneNumber);
        if (etPhoneNumber == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etPhoneNumber));
        // Both guidelines are required here, yet the constructor discards them.
        Guideline topGuide = rootView.findViewById(R.id.topGuide);
        if (topGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topGuide));
        Guideline startGuide = rootView.findViewById(R.id.startGuide);
        if (startGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.startGuide));
        AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        AppCompatTextView tvSubtitle = rootView.findViewById(R.id.tvSubtitle);
        if (tvSubtitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSubtitle));
        AppCompatTextView tvDescription = rootView.findViewById(R.id.tvDescription);
        if (tvDescription == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvDescription));
        AppCompatTextView tvCountryCode = rootView.findViewById(R.id.tvCountryCode);
        if (tvCountryCode == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvCountryCode));
        AppCompatTextView tvNext = rootView.findViewById(R.id.tvNext);
        if (tvNext == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvNext));
        // Arguments run root, barrier, edit text, two guidelines, then the five texts. Moving a
        // text changes which field it lands in without a compile error, since all five share one
        // type.
        return new FragmentAuthPhoneBinding((ConstraintLayout) rootView, contentBarrier, etPhoneNumber, topGuide, startGuide, tvTitle, tvSubtitle, tvDescription, tvCountryCode, tvNext);
    }
}
