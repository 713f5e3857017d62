/*
 * Wraps a layout whose only view is an AppCompatTextView; bind casts the given view and passes it
 * as both arguments, so root and tvTitle are one view and no lookup by ID is made.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * ItemSubtitleBinding is a binding class for title and subtitle text view layout.
 */
public final class ItemSubtitleBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView root;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Both views are text views, the root one serving as the outermost view of the layout.
     */
    public ItemSubtitleBinding(@NonNull AppCompatTextView rootView,
                                 @NonNull AppCompatTextView text) {
        this.root = rootView;
        this.tvTitle = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemSubtitleBinding bind(@NonNull View rootView) {
        // A root of any other class raises ClassCastException here.
        return new ItemSubtitleBinding((AppCompatTextView) rootView, (AppCompatTextView) rootView);
    }
}
