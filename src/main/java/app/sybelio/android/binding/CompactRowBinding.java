/*
 * Holds ready references to the views of a compact row so callers can reach the avatar, label and
 * divider without looking them up again. An instance is built by handing already-located views to
 * the constructor, and getRoot returns the enclosing ConstraintLayout.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class CompactRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView avatarImage;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final View dividerView;

    public CompactRowBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline middleGuide,
            @NonNull AppCompatImageView avatarImage, @NonNull AppCompatImageView actionImage,
            @NonNull AppCompatTextView labelText, @NonNull View dividerView) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.labelText = labelText;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the layout passed to the constructor, which is the view a caller attaches to a
        // parent or list cell.
        return rootView;
    }
}
