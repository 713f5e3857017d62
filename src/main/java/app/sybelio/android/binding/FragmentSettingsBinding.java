package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentSettingsBinding is a binding class for recycler view with a title layout.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * Binding for a list under a caption text.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final AppCompatTextView caption;

    /**
     * All three views are required; the caller looks them up before construction.
     */
    public FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull RecyclerView list,
                                 @NonNull AppCompatTextView caption) {
        this.root = rootView;
        this.list = list;
        this.caption = caption;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
