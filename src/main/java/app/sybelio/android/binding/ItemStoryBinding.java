package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * ItemStoryBinding is a binding class for profile header layout.
 */
public final class ItemStoryBinding implements ViewBinding {
    /**
     * Root view; getRoot returns it and every other field is a descendant.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView imageA;

    @NonNull
    public final AppCompatImageView imageB;

    @NonNull
    public final AppCompatImageView imageC;

    @NonNull
    public final AppCompatImageView imageD;

    @NonNull
    public final AppCompatImageView imageE;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final View divider;

    /**
     * The barrier and guideline are accepted but not kept; only the five images, two texts and
     * divider become fields.
     */
    public ItemStoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier imagesBarrier,
            @NonNull Guideline secondLevelGuideline,
            @NonNull AppCompatImageView imageA, @NonNull AppCompatImageView imageB,
            @NonNull AppCompatImageView imageC, @NonNull AppCompatImageView imageD,
            @NonNull AppCompatImageView imageE, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText, @NonNull View divider) {
        this.root = rootView;
        this.imageA = imageA;
        this.imageB = imageB;
        this.imageC = imageC;
        this.imageD = imageD;
        this.imageE = imageE;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
