package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * LayoutReplyBinding is a binding class for single text view layout.
 */
public final class LayoutReplyBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView root;

    /**
     * The single text view is the whole layout and is returned by getRoot.
     */
    public LayoutReplyBinding(@NonNull AppCompatTextView rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
