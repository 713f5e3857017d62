/*
 * Binds a row with one image under a ConstraintLayout root. Only bind is provided, so callers
 * inflate the view themselves, and bind requires ivActivityType to be present.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * ItemActivityTypeBinding is a binding class for image layout.
 */
public final class ItemActivityTypeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AppCompatImageView ivActivityType;

    /**
     * The image must be a descendant of the root; this class does not check that.
     */
    public ItemActivityTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView image) {
        this.root = rootView;
        this.ivActivityType = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemActivityTypeBinding bind(@NonNull View rootView) {
        // The lookup searches within rootView, so a binding built through bind always holds an
        // image found inside its own root.
        AppCompatImageView ivActivityType = rootView.findViewById(R.id.ivActivityType);
        if (ivActivityType == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivActivityType));
        // The cast runs after the lookup, so a missing image is reported before a wrong root type
        // is.
        return new ItemActivityTypeBinding((ConstraintLayout) rootView, ivActivityType);
    }
}
