/*
 * Binds a row whose root is a single text view; callers inflate it themselves and pass it to bind.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The root is itself a text view, so getRoot and the root field name the same widget type as text.
 */
public final class ItemCountryBinding implements ViewBinding {
    @NonNull
    public final AppCompatTextView root;
    @NonNull
    public final AppCompatTextView tvCountry;

    public ItemCountryBinding(@NonNull AppCompatTextView rootView,
            @NonNull AppCompatTextView text) {
        this.root = rootView;
        this.tvCountry = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemCountryBinding bind(@NonNull View rootView) {
        // The cast root fills both fields, so root and tvCountry are one object and text set
        // through either appears in the same view; a root that is not an AppCompatTextView throws
        // ClassCastException.
        return new ItemCountryBinding((AppCompatTextView) rootView, (AppCompatTextView) rootView);
    }
}
