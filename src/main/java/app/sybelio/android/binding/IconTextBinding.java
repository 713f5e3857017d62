package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for an icon with a label.
 */
public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final AppCompatTextView label;

    /**
     * The spaceView argument is required but dropped; no field refers to it afterwards.
     */
    public IconTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView spaceView,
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
