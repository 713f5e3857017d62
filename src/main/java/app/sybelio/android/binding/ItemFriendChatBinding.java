package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Banner card binding with two images, three texts and a separator; all fields are final and
 * non-null.
 */
public final class ItemFriendChatBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final AppCompatImageView rightImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final View separator;

    /**
     * contentLine is taken but dropped, so it is not reachable from this binding.
     */
    public ItemFriendChatBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline contentLine,
            @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView actionText, @NonNull View separator) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.separator = separator;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root; callers attach it to a parent themselves.
        return rootView;
    }
}
