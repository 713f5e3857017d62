/*
 * Binds the activity_search layout. bind requires the flContainer frame and the toolbar view,
 * wraps the toolbar in a ToolbarBinding and passes both, with the root, to the constructor.
 * inflate creates the layout with no parent.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * ActivitySearchBinding is a binding class for frame header container layout.
 */
public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * The view with id flContainer.
     */
    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Header is a nested toolbar binding; its views are reached through header, not through this
     * root.
     */
    public ActivitySearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frame, @NonNull ToolbarBinding header) {
        this.root = rootView;
        this.frame = frame;
        this.toolbar = header;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Unattached inflation, so the caller adds getRoot.
        return bind(inflater.inflate(R.layout.activity_search, null, false));
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        FrameLayout flContainer = rootView.findViewById(R.id.flContainer);
        // A missing flContainer throws before the toolbar is looked up, so the message names only
        // the first missing id.
        if (flContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.flContainer));
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        // The cast needs a ConstraintLayout root, or it fails with ClassCastException.
        return new ActivitySearchBinding((ConstraintLayout) rootView, flContainer, ToolbarBinding.bind(toolbar));
    }
}
