/*
 * Wraps a FrameLayout as a view binding with no inflate or bind helper, so callers obtain the
 * layout themselves and pass it to the constructor.
 */
package app.sybelio.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * FrameRootBinding is a binding class for a frame layout.
 */
public final class FrameRootBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    public FrameRootBinding(@NonNull FrameLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
