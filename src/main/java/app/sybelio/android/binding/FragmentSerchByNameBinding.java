package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a text input above a list, with hint, count and caption texts.
 */
public final class FragmentSerchByNameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatEditText input;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final AppCompatTextView hint;
    @NonNull
    public final AppCompatTextView count;
    @NonNull
    public final AppCompatTextView caption;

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
        this.root = rootView;
        this.input = input;
        this.list = list;
        this.hint = hint;
        this.count = count;
        this.caption = caption;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
