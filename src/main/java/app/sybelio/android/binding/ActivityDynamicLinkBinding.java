package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding whose layout has only a root view, with nothing else exposed.
 */
public final class ActivityDynamicLinkBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    public ActivityDynamicLinkBinding(@NonNull ConstraintLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
