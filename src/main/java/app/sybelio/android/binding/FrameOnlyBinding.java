/*
 * Wraps a single FrameLayout as a view binding; bind casts the given view, throwing
 * ClassCastException for any other type, and PagerBinding uses it for its nested content view.
 */
package app.sybelio.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * FrameOnlyBinding is a binding class for frame only layout.
 */
public final class FrameOnlyBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    public FrameOnlyBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FrameOnlyBinding bind(@NonNull View rootView) {
        return new FrameOnlyBinding((FrameLayout) rootView);
    }
}
