/*
 * Gives typed access to a list row with a portrait image, an activity image, five texts and a
 * plain View, rooted in a ConstraintLayout. Callers inflate the row themselves and pass its root
 * to bind. bind checks nine IDs in a fixed order and throws a NullPointerException naming the
 * first absent one, and only then builds the binding. The constructor keeps the root and eight of
 * the nine looked-up views as public final fields.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Holds the inflated views of a detail card; the caller owns the root and must attach or discard
 * it. No field is ever reassigned after construction.
 */
public final class ItemFriendBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivFriendPortrait;

    @NonNull
    public final AppCompatImageView ivFriendActivity;

    @NonNull
    public final AppCompatTextView tvFriendName;

    @NonNull
    public final AppCompatTextView tvFriendActivity;

    @NonNull
    public final AppCompatTextView tvFriendDistance;

    @NonNull
    public final AppCompatTextView tvFriendCaption;

    @NonNull
    public final AppCompatTextView tvFriendDate;

    @NonNull
    public final View viewActivityAndPortrait;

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
        // Arguments map to fields by position: leftIcon and rightIcon become ivFriendPortrait and
        // ivFriendActivity; titleText, subtitleText, valueText, captionText and actionText become
        // the name, activity, distance, caption and date texts; divider becomes
        // viewActivityAndPortrait.
        this.ivFriendPortrait = leftIcon;
        this.ivFriendActivity = rightIcon;
        this.tvFriendName = titleText;
        this.tvFriendActivity = subtitleText;
        this.tvFriendDistance = valueText;
        this.tvFriendCaption = captionText;
        this.tvFriendDate = actionText;
        this.viewActivityAndPortrait = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout itself, typed as View to satisfy ViewBinding.
        return rootView;
    }

    @NonNull
    public static ItemFriendBinding bind(@NonNull View rootView) {
        // contentSpine is the first lookup and is required although no field keeps it, so a layout
        // lacking it fails here before any visible view is checked.
        Guideline contentSpine = rootView.findViewById(R.id.contentSpine);
        if (contentSpine == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentSpine));
        AppCompatImageView ivFriendPortrait = rootView.findViewById(R.id.ivFriendPortrait);
        if (ivFriendPortrait == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivFriendPortrait));
        AppCompatImageView ivFriendActivity = rootView.findViewById(R.id.ivFriendActivity);
        if (ivFriendActivity == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivFriendActivity));
        AppCompatTextView tvFriendName = rootView.findViewById(R.id.tvFriendName);
        if (tvFriendName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendName));
        AppCompatTextView tvFriendActivity = rootView.findViewById(R.id.tvFriendActivity);
        if (tvFriendActivity == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendActivity));
        AppCompatTextView tvFriendDistance = rootView.findViewById(R.id.tvFriendDistance);
        if (tvFriendDistance == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendDistance));
        AppCompatTextView tvFriendCaption = rootView.findViewById(R.id.tvFriendCaption);
        if (tvFriendCaption == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendCaption));
        AppCompatTextView tvFriendDate = rootView.findViewById(R.id.tvFriendDate);
        if (tvFriendDate == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendDate));
        // This view is found as a plain View, so any widget type under that ID is accepted and
        // only its presence is checked.
        View viewActivityAndPortrait = rootView.findViewById(R.id.viewActivityAndPortrait);
        if (viewActivityAndPortrait == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewActivityAndPortrait));
        // Argument order here must match the constructor's parameter order: five parameters share
        // the text view type, so a swap would compile but bind texts to the wrong fields. The root
        // cast runs only after all nine lookups pass.
        return new ItemFriendBinding((ConstraintLayout) rootView, contentSpine, ivFriendPortrait, ivFriendActivity, tvFriendName, tvFriendActivity, tvFriendDistance, tvFriendCaption, tvFriendDate, viewActivityAndPortrait);
    }
}
