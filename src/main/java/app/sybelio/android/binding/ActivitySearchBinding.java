package app.sybelio.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ActivitySearchBinding is a binding class for frame header container layout.
 */
public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ToolbarBinding header;

    /**
     * Header is a nested toolbar binding; its views are reached through header, not through this
     * root.
     */
    public ActivitySearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frame, @NonNull ToolbarBinding header) {
        this.root = rootView;
        this.frame = frame;
        this.header = header;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
