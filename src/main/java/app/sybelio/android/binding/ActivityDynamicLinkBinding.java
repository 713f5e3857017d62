/*
 * Binds the activity_dynamic_link layout by keeping only its root, which inflate creates with no
 * parent.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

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

    @NonNull
    public static ActivityDynamicLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_dynamic_link, null, false));
    }

    @NonNull
    public static ActivityDynamicLinkBinding bind(@NonNull View rootView) {
        // No lookups run; a root that is not a ConstraintLayout fails at this cast with
        // ClassCastException.
        return new ActivityDynamicLinkBinding((ConstraintLayout) rootView);
    }
}
