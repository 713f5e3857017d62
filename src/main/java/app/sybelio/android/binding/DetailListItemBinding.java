/*
 * Keeps typed references to the views of a detail list item: two images, four text views and a
 * divider, all inside one ConstraintLayout. Callers build it by passing views they have already
 * located, then set images and text through the public fields. getRoot exposes the outer layout
 * for attaching.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class DetailListItemBinding implements ViewBinding {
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
    public final AppCompatTextView valueText;

    @NonNull
    public final AppCompatTextView captionText;

    @NonNull
    public final View divider;

    public DetailListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline verticalCenter, @NonNull AppCompatImageView leftImage,
            @NonNull AppCompatImageView rightImage, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView valueText,
            @NonNull AppCompatTextView captionText, @NonNull View divider) {
        this.rootView = rootView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same ConstraintLayout given at construction, not a copy or a new view.
        return rootView;
    }
}
