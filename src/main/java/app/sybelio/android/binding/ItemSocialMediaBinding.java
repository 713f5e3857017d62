package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout holding one icon next to one label, both required.
 */
public final class ItemSocialMediaBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView label;

    /**
     * Both views must be non-null; nothing here looks them up or checks them.
     */
    public ItemSocialMediaBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icon, @NonNull AppCompatTextView label) {
        this.root = rootView;
        this.icon = icon;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
