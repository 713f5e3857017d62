/*
 * Gives typed access to the fragment_auth_code layout: one AppCompatEditText and three text views
 * under a ConstraintLayout root. bind finds every required child by ID, throws on the first one
 * that is absent, then constructs the binding. inflate inflates the layout detached and defers to
 * bind. Two guidelines are part of the required set but are not kept.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Form binding with one editable field plus label, hint and error texts.
 */
public final class FragmentAuthCodeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText etInputCode;

    /**
     * tvTitle is filled from the labelText parameter and tvDescription from hintText; bind passes
     * the views with the IDs tvTitle and tvDescription.
     */
    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvDescription;

    /**
     * Filled from the constructor's errorText parameter, which bind supplies with the view whose
     * ID is tvNext.
     */
    @NonNull
    public final AppCompatTextView tvNext;

    /**
     * topGuide and endGuide are required yet discarded; they are not reachable through this
     * binding.
     */
    public FragmentAuthCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputField, @NonNull Guideline topGuide,
            @NonNull Guideline endGuide, @NonNull AppCompatTextView labelText,
            @NonNull AppCompatTextView hintText, @NonNull AppCompatTextView errorText) {
        this.rootView = rootView;
        this.etInputCode = inputField;
        this.tvTitle = labelText;
        this.tvDescription = hintText;
        this.tvNext = errorText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }

    @NonNull
    public static FragmentAuthCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is unattached and the caller adds it to its
        // container.
        return bind(inflater.inflate(R.layout.fragment_auth_code, null, false));
    }

    @NonNull
    public static FragmentAuthCodeBinding bind(@NonNull View rootView) {
        // Lookups run in declaration order and stop at the first null, with a NullPointerException
        // carrying the missing view's resource name.
        AppCompatEditText etInputCode = rootView.findViewById(R.id.etInputCode);
        if (etInputCode == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etInputCode));
        Guideline topGuide = rootView.findViewById(R.id.topGuide);
        if (topGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topGuide));
        Guideline endGuide = rootView.findViewById(R.id.endGuide);
        if (endGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.endGuide));
        AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        AppCompatTextView tvDescription = rootView.findViewById(R.id.tvDescription);
        if (tvDescription == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvDescription));
        AppCompatTextView tvNext = rootView.findViewById(R.id.tvNext);
        if (tvNext == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvNext));
        // The cast of rootView to ConstraintLayout runs here, after all lookups, and throws
        // ClassCastException for any other root type.
        return new FragmentAuthCodeBinding((ConstraintLayout) rootView, etInputCode, topGuide, endGuide, tvTitle, tvDescription, tvNext);
    }
}
