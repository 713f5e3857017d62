/*
 * Binds the fragment_auth_email layout: an AppCompatEditText and four text views under a
 * ConstraintLayout root. bind resolves each child by ID and throws on the first one missing.
 * inflate creates a detached tree and passes it to bind. Every looked-up view is kept; there are
 * no guidelines or barriers in the required set.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * FragmentAuthEmailBinding is a binding class for form item layout.
 */
public final class FragmentAuthEmailBinding implements ViewBinding {
    /**
     * Named root rather than rootView. getRoot returns it, and code referring to a rootView field
     * on this binding will not compile.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatEditText etEmail;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvEmail;

    @NonNull
    public final AppCompatTextView tvNext;

    /**
     * The four labels are kept in the order given, so swapping arguments silently swaps labels.
     */
    public FragmentAuthEmailBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText input,
            @NonNull AppCompatTextView label1, @NonNull AppCompatTextView label2,
            @NonNull AppCompatTextView label3, @NonNull AppCompatTextView label4) {
        this.root = rootView;
        this.etEmail = input;
        // label1 through label4 become tvTitle, tvDescription, tvEmail and tvNext; bind passes the
        // views with those IDs in that order.
        this.tvTitle = label1;
        this.tvDescription = label2;
        this.tvEmail = label3;
        this.tvNext = label4;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentAuthEmailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and attachToRoot false, leaving attachment to the caller.
        return bind(inflater.inflate(R.layout.fragment_auth_email, null, false));
    }

    @NonNull
    public static FragmentAuthEmailBinding bind(@NonNull View rootView) {
        // The edit text is resolved first, and each null result throws a NullPointerException
        // naming the missing ID's resource.
        AppCompatEditText etEmail = rootView.findViewById(R.id.etEmail);
        if (etEmail == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etEmail));
        AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        AppCompatTextView tvDescription = rootView.findViewById(R.id.tvDescription);
        if (tvDescription == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvDescription));
        AppCompatTextView tvEmail = rootView.findViewById(R.id.tvEmail);
        if (tvEmail == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvEmail));
        AppCompatTextView tvNext = rootView.findViewById(R.id.tvNext);
        if (tvNext == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvNext));
        // The cast to ConstraintLayout is evaluated as the first argument and throws
        // ClassCastException if the layout's root is another view type.
        return new FragmentAuthEmailBinding((ConstraintLayout) rootView, etEmail, tvTitle, tvDescription, tvEmail, tvNext);
    }
}
