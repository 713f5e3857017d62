/*
 * Binds a friend-suggestion row: a ConstraintLayout root holding two images, a MaterialButton and
 * two text views. bind finds each child by id and checks it for null, throwing a
 * NullPointerException with the resource name of the first one missing. It builds the binding only
 * when all six are present. Callers then use the final fields directly, and getRoot gives back the
 * same root view that was passed to bind.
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

import com.google.android.material.button.MaterialButton;

/**
 * Row binding with two images, one MaterialButton, a title and a subtitle.
 */
public final class ItemFriendSuggestionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivFriendSuggestionAvatar;

    @NonNull
    public final AppCompatImageView ivFriendSuggestionClose;

    @NonNull
    public final MaterialButton tvFriendSuggestionAction;

    @NonNull
    public final AppCompatTextView tvFriendSuggestionName;

    @NonNull
    public final AppCompatTextView tvFriendSuggestionUsername;

    /**
     * centerColumn comes second in the argument list but is not stored; mixing up the argument
     * order would bind the wrong views.
     */
    public ItemFriendSuggestionBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline centerColumn, @NonNull AppCompatImageView leftImage,
            @NonNull AppCompatImageView rightImage, @NonNull MaterialButton actionButton,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
        // No argument is checked here. The null checks live only in bind, so a binding built
        // directly can hold nulls despite the annotations.
        this.rootView = rootView;
        // leftImage and rightImage share a type, so the compiler cannot catch them being passed in
        // the wrong order. The first becomes ivFriendSuggestionAvatar and the second
        // ivFriendSuggestionClose.
        this.ivFriendSuggestionAvatar = leftImage;
        this.ivFriendSuggestionClose = rightImage;
        this.tvFriendSuggestionAction = actionButton;
        this.tvFriendSuggestionName = titleText;
        this.tvFriendSuggestionUsername = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }

    @NonNull
    public static ItemFriendSuggestionBinding bind(@NonNull View rootView) {
        // centerColumn is the first lookup, so a layout missing it fails before any other child is
        // searched for.
        Guideline centerColumn = rootView.findViewById(R.id.centerColumn);
        if (centerColumn == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.centerColumn));
        AppCompatImageView ivFriendSuggestionAvatar = rootView.findViewById(R.id.ivFriendSuggestionAvatar);
        if (ivFriendSuggestionAvatar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivFriendSuggestionAvatar));
        AppCompatImageView ivFriendSuggestionClose = rootView.findViewById(R.id.ivFriendSuggestionClose);
        if (ivFriendSuggestionClose == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivFriendSuggestionClose));
        // findViewById is generic, so the assignment to MaterialButton compiles without an
        // explicit cast. A view of another type with this id fails with ClassCastException on this
        // line instead of at the null check.
        MaterialButton tvFriendSuggestionAction = rootView.findViewById(R.id.tvFriendSuggestionAction);
        if (tvFriendSuggestionAction == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendSuggestionAction));
        AppCompatTextView tvFriendSuggestionName = rootView.findViewById(R.id.tvFriendSuggestionName);
        if (tvFriendSuggestionName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendSuggestionName));
        AppCompatTextView tvFriendSuggestionUsername = rootView.findViewById(R.id.tvFriendSuggestionUsername);
        if (tvFriendSuggestionUsername == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendSuggestionUsername));
        // The root cast happens last, so a root that is not a ConstraintLayout throws only after
        // every child lookup has succeeded.
        return new ItemFriendSuggestionBinding((ConstraintLayout) rootView, centerColumn, ivFriendSuggestionAvatar, ivFriendSuggestionClose, tvFriendSuggestionAction, tvFriendSuggestionName, tvFriendSuggestionUsername);
    }
}
