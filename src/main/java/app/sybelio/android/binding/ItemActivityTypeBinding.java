package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * ItemActivityTypeBinding is a binding class for image layout.
 */
public final class ItemActivityTypeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatImageView image;

    /**
     * The image must be a descendant of the root; this class does not check that.
     */
    public ItemActivityTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView image) {
        this.root = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
