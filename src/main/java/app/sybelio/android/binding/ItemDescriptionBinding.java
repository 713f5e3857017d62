/*
 * Binds a layout made of a lone text view; bind casts the given view and does no child lookups.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * ItemDescriptionBinding is a binding class for text only layout.
 */
public final class ItemDescriptionBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView root;

    /**
     * The text view is both root and only view.
     */
    public ItemDescriptionBinding(@NonNull AppCompatTextView rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemDescriptionBinding bind(@NonNull View rootView) {
        // A view that is not an AppCompatTextView throws ClassCastException here, since no ID
        // check exists to report the problem any other way.
        return new ItemDescriptionBinding((AppCompatTextView) rootView);
    }
}
