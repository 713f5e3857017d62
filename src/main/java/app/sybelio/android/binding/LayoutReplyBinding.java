/*
 * Inflates or wraps a layout made of one AppCompatTextView. inflate always inflates without
 * attaching and adds the view to parent itself when asked. It then delegates to bind, which only
 * casts.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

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

    @NonNull
    public static LayoutReplyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_reply, parent, false);
        // With attachToParent true, parent must be non-null or this throws NullPointerException;
        // with false, parent is used only for layout parameters during inflation.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static LayoutReplyBinding bind(@NonNull View rootView) {
        return new LayoutReplyBinding((AppCompatTextView) rootView);
    }
}
