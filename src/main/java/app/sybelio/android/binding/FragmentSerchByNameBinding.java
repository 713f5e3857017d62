/*
 * Binds the fragment_serch_by_name layout: a search input, a results list and three text views
 * under a ConstraintLayout root. inflate inflates the layout with no parent and defers to bind.
 * bind looks up six IDs in order, throws a NullPointerException naming the first absent one, and
 * only then constructs the binding, so every public field is non-null once construction finishes.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Binding for a text input above a list, with hint, count and caption texts.
 */
public final class FragmentSerchByNameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatEditText etSearch;
    @NonNull
    public final RecyclerView rvSearchResults;
    @NonNull
    public final AppCompatTextView tvUsername;
    @NonNull
    public final AppCompatTextView tvEmptyResults;
    @NonNull
    public final AppCompatTextView tvKeyboardHide;

    /**
     * The container is required by the signature but not stored, so only its children are
     * reachable afterwards.
     */
    public FragmentSerchByNameBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container,
            @NonNull AppCompatEditText input,
            @NonNull RecyclerView list,
            @NonNull AppCompatTextView hint,
            @NonNull AppCompatTextView count,
            @NonNull AppCompatTextView caption) {
        // Parameters land in fields by position: hint becomes tvUsername, count becomes
        // tvEmptyResults and caption becomes tvKeyboardHide, so bind must pass them in that same
        // order, since all three share a type and a swap would still compile.
        this.root = rootView;
        this.etSearch = input;
        this.rvSearchResults = list;
        this.tvUsername = hint;
        this.tvEmptyResults = count;
        this.tvKeyboardHide = caption;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentSerchByNameBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the inflated root is returned detached, and
        // the caller is responsible for placing it.
        return bind(inflater.inflate(R.layout.fragment_serch_by_name, null, false));
    }

    @NonNull
    public static FragmentSerchByNameBinding bind(@NonNull View rootView) {
        // The container lookup comes first, so a layout without R.id.container fails before the
        // input or the list is checked.
        ConstraintLayout container = rootView.findViewById(R.id.container);
        if (container == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.container));
        AppCompatEditText etSearch = rootView.findViewById(R.id.etSearch);
        if (etSearch == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etSearch));
        RecyclerView rvSearchResults = rootView.findViewById(R.id.rvSearchResults);
        if (rvSearchResults == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvSearchResults));
        AppCompatTextView tvUsername = rootView.findViewById(R.id.tvUsername);
        if (tvUsername == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvUsername));
        AppCompatTextView tvEmptyResults = rootView.findViewById(R.id.tvEmptyResults);
        if (tvEmptyResults == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvEmptyResults));
        AppCompatTextView tvKeyboardHide = rootView.findViewById(R.id.tvKeyboardHide);
        if (tvKeyboardHide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvKeyboardHide));
        // The root cast happens only after all six lookups succeed, and a root that is not a
        // ConstraintLayout throws ClassCastException.
        return new FragmentSerchByNameBinding((ConstraintLayout) rootView, container, etSearch, rvSearchResults, tvUsername, tvEmptyResults, tvKeyboardHide);
    }
}
