package app.sybelio.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ActivityAuthBinding is a binding class for frame container layout.
 */
public final class ActivityAuthBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final FrameOnlyBinding content;

    /**
     * The nested content binding wraps its own root view, so content.root is a separate frame from
     * the frame field.
     */
    public ActivityAuthBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frame, @NonNull FrameOnlyBinding content) {
        this.root = rootView;
        this.frame = frame;
        this.content = content;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
