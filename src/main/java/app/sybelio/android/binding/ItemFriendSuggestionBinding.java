package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Row binding with two images, one MaterialButton, a title and a subtitle.
 */
public final class ItemFriendSuggestionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView leftImage;

    @NonNull
    public final AppCompatImageView rightImage;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * centerColumn comes second in the argument list but is not stored; mixing up the argument
     * order would bind the wrong views.
     */
    public ItemFriendSuggestionBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline centerColumn, @NonNull AppCompatImageView leftImage,
            @NonNull AppCompatImageView rightImage, @NonNull MaterialButton actionButton,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }
}
