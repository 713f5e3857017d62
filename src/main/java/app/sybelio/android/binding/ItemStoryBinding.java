/*
 * Holds the views of a ConstraintLayout-rooted layout with five images, two texts and a divider.
 * bind resolves ten IDs in a fixed order, barrier and guideline first, and throws
 * NullPointerException on the first missing one. The constructor then keeps every view except
 * those two layout helpers. Callers reach the views through the public final fields after bind
 * returns, and getRoot gives the root to add to a parent.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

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
    public final AppCompatImageView ivStory;

    @NonNull
    public final AppCompatImageView ivStoryPortrait;

    @NonNull
    public final AppCompatImageView ivStoryActivity;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatTextView tvStoryTitle;

    @NonNull
    public final AppCompatTextView tvStoryTime;

    /**
     * Typed as plain View, so a view of any class that carries the divider ID is accepted.
     */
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
        this.ivStory = imageA;
        this.ivStoryPortrait = imageB;
        this.ivStoryActivity = imageC;
        this.ivClose = imageD;
        this.ivDelete = imageE;
        this.tvStoryTitle = titleText;
        this.tvStoryTime = subtitleText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * Runs the lookups in source order and stops at the first missing view, so the message names
     * only one ID; a root with none of these IDs fails on imagesBarrier.
     */
    @NonNull
    public static ItemStoryBinding bind(@NonNull View rootView) {
        // The barrier and guideline are checked first, so a layout lacking either fails here
        // before any image or text is looked up, even though neither is kept.
        Barrier imagesBarrier = rootView.findViewById(R.id.imagesBarrier);
        if (imagesBarrier == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.imagesBarrier));
        Guideline secondLevelGuideline = rootView.findViewById(R.id.secondLevelGuideline);
        if (secondLevelGuideline == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.secondLevelGuideline));
        // Each lookup is cast implicitly to its declared local type, so a view with the right ID
        // but another class raises ClassCastException rather than the NullPointerException below.
        AppCompatImageView ivStory = rootView.findViewById(R.id.ivStory);
        if (ivStory == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivStory));
        AppCompatImageView ivStoryPortrait = rootView.findViewById(R.id.ivStoryPortrait);
        if (ivStoryPortrait == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivStoryPortrait));
        AppCompatImageView ivStoryActivity = rootView.findViewById(R.id.ivStoryActivity);
        if (ivStoryActivity == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivStoryActivity));
        AppCompatImageView ivClose = rootView.findViewById(R.id.ivClose);
        if (ivClose == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivClose));
        AppCompatImageView ivDelete = rootView.findViewById(R.id.ivDelete);
        if (ivDelete == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivDelete));
        AppCompatTextView tvStoryTitle = rootView.findViewById(R.id.tvStoryTitle);
        if (tvStoryTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvStoryTitle));
        AppCompatTextView tvStoryTime = rootView.findViewById(R.id.tvStoryTime);
        if (tvStoryTime == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvStoryTime));
        View divider = rootView.findViewById(R.id.divider);
        if (divider == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divider));
        // Arguments must follow the constructor's parameter order; the five images share one type,
        // so swapping two here would still compile and store the wrong views in ivStory through
        // ivDelete.
        return new ItemStoryBinding((ConstraintLayout) rootView, imagesBarrier, secondLevelGuideline, ivStory, ivStoryPortrait, ivStoryActivity, ivClose, ivDelete, tvStoryTitle, tvStoryTime, divider);
    }
}
