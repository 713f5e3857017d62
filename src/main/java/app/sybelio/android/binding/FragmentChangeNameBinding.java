/*
 * Binds the fragment_change_name layout: an input field and three text views under a
 * ConstraintLayout root. bind looks up six children by ID and throws on the first absent one. The
 * constructor keeps four of them plus the root, discarding the horizontalMiddle and verticalMiddle
 * guidelines. inflate inflates a detached tree and passes it to bind.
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
 * Search field binding with an input field and three text views.
 */
public final class FragmentChangeNameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText etInputName;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvNext;

    /**
     * horizontalMiddle and verticalMiddle are required but not stored, so callers cannot reach the
     * guidelines through this binding.
     */
    public FragmentChangeNameBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputField, @NonNull Guideline horizontalMiddle,
            @NonNull Guideline verticalMiddle, @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText) {
        this.rootView = rootView;
        this.etInputName = inputField;
        // firstText, secondText and thirdText become tvTitle, tvDescription and tvNext in that
        // order. Because all three share a type, a swapped argument compiles and binds the wrong
        // view.
        this.tvTitle = firstText;
        this.tvDescription = secondText;
        this.tvNext = thirdText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }

    @NonNull
    public static FragmentChangeNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent with attachToRoot false leaves the root unattached for the caller
        // to place.
        return bind(inflater.inflate(R.layout.fragment_change_name, null, false));
    }

    @NonNull
    public static FragmentChangeNameBinding bind(@NonNull View rootView) {
        // Every lookup is followed by a null check that throws NullPointerException naming the
        // missing ID, so the first absent view stops binding.
        AppCompatEditText etInputName = rootView.findViewById(R.id.etInputName);
        if (etInputName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etInputName));
        // Both guidelines are required here even though the binding stores neither.
        Guideline horizontalMiddle = rootView.findViewById(R.id.horizontalMiddle);
        if (horizontalMiddle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.horizontalMiddle));
        Guideline verticalMiddle = rootView.findViewById(R.id.verticalMiddle);
        if (verticalMiddle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.verticalMiddle));
        AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        AppCompatTextView tvDescription = rootView.findViewById(R.id.tvDescription);
        if (tvDescription == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvDescription));
        AppCompatTextView tvNext = rootView.findViewById(R.id.tvNext);
        if (tvNext == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvNext));
        // The root is cast last, so a non-ConstraintLayout root throws ClassCastException only
        // after all children were found.
        return new FragmentChangeNameBinding((ConstraintLayout) rootView, etInputName, horizontalMiddle, verticalMiddle, tvTitle, tvDescription, tvNext);
    }
}
