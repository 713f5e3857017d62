/*
 * Binds a layout whose only view is a MaterialButton root. There is no inflate method, so callers
 * inflate the view themselves and pass it to bind.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The root is itself a button, distinct from the second button field.
 */
public final class ItemActionBinding implements ViewBinding {
    @NonNull
    public final MaterialButton root;

    @NonNull
    public final MaterialButton btAction;

    public ItemActionBinding(@NonNull MaterialButton rootView,
            @NonNull MaterialButton button) {
        this.root = rootView;
        this.btAction = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemActionBinding bind(@NonNull View rootView) {
        // Both fields receive the same cast root, so root and btAction are one button, and a root
        // of another type throws ClassCastException.
        return new ItemActionBinding((MaterialButton) rootView, (MaterialButton) rootView);
    }
}
