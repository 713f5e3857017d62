package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the inflated views of a detail card; the caller owns the root and must attach or discard
 * it. No field is ever reassigned after construction.
 */
public final class ItemFriendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatTextView captionText;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final View divider;

    /**
     * contentSpine is accepted but not stored, so it cannot be reached through this binding;
     * callers needing it must find it on the root.
     */
    public ItemFriendBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline contentSpine,
            @NonNull AppCompatImageView leftIcon, @NonNull AppCompatImageView rightIcon,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView valueText, @NonNull AppCompatTextView captionText,
            @NonNull AppCompatTextView actionText, @NonNull View divider) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.actionText = actionText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout itself, typed as View to satisfy ViewBinding.
        return rootView;
    }
}
