/*
 * Provides typed references into the fragment_auth_name layout: an input field and three text
 * views under a ConstraintLayout root. bind looks up six children by ID, throws on the first
 * absent one, and hands them to the constructor, which drops the two guidelines. inflate produces
 * a detached tree and routes it through bind, so both paths share the checks.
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
 * Simple form binding with one input field and three texts.
 */
public final class FragmentAuthNameBinding implements ViewBinding {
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
     * topGuide and startGuide are accepted but dropped; the texts are assigned first, second and
     * third, in argument order.
     */
    public FragmentAuthNameBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputField, @NonNull Guideline topGuide,
            @NonNull Guideline startGuide, @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText) {
        this.rootView = rootView;
        this.etInputName = inputField;
        // firstText, secondText and thirdText map to tvTitle, tvDescription and tvNext. bind
        // supplies the views with those IDs, and because all three share a type, a swapped
        // argument compiles silently.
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
    public static FragmentAuthNameBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back unattached because no parent is passed and attachToRoot is false.
        return bind(inflater.inflate(R.layout.fragment_auth_name, null, false));
    }

    @NonNull
    public static FragmentAuthNameBinding bind(@NonNull View rootView) {
        // A null lookup throws NullPointerException with the resource name of the missing ID, so
        // the message identifies which view the layout lacks.
        AppCompatEditText etInputName = rootView.findViewById(R.id.etInputName);
        if (etInputName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etInputName));
        // topGuide and startGuide must be present for bind to succeed, though the binding keeps
        // neither.
        Guideline topGuide = rootView.findViewById(R.id.topGuide);
        if (topGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topGuide));
        Guideline startGuide = rootView.findViewById(R.id.startGuide);
        if (startGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.startGuide));
        AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        AppCompatTextView tvDescription = rootView.findViewById(R.id.tvDescription);
        if (tvDescription == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvDescription));
        AppCompatTextView tvNext = rootView.findViewById(R.id.tvNext);
        if (tvNext == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvNext));
        // The guidelines go in positions three and four, matching the constructor. The cast on
        // rootView throws ClassCastException if the root is not a ConstraintLayout.
        return new FragmentAuthNameBinding((ConstraintLayout) rootView, etInputName, topGuide, startGuide, tvTitle, tvDescription, tvNext);
    }
}
