/*
 * Gives typed access to a chat list row: a portrait image, an activity image, a name text, a
 * last-message text, a time text and a plain View, under a ConstraintLayout root. Callers inflate
 * the row and hand its root to bind. bind checks seven IDs in order and throws a
 * NullPointerException naming the first missing one before anything is constructed. The portrait,
 * activity, name and plain-view lookups use the same resource IDs as ItemFriendBinding.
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
 * Banner card binding with two images, three texts and a separator; all fields are final and
 * non-null.
 */
public final class ItemFriendChatBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivFriendPortrait;

    @NonNull
    public final AppCompatImageView ivFriendActivity;

    @NonNull
    public final AppCompatTextView tvFriendName;

    @NonNull
    public final AppCompatTextView tvFriendLastMessage;

    @NonNull
    public final AppCompatTextView tvFriendTime;

    @NonNull
    public final View viewActivityAndPortrait;

    /**
     * contentLine is taken but dropped, so it is not reachable from this binding.
     */
    public ItemFriendChatBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline contentLine,
            @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView actionText, @NonNull View separator) {
        this.rootView = rootView;
        // Positions decide the mapping: leftImage goes to ivFriendPortrait and rightImage to
        // ivFriendActivity; titleText, subtitleText and actionText go to the name, last-message
        // and time texts; separator goes to viewActivityAndPortrait.
        this.ivFriendPortrait = leftImage;
        this.ivFriendActivity = rightImage;
        this.tvFriendName = titleText;
        this.tvFriendLastMessage = subtitleText;
        this.tvFriendTime = actionText;
        this.viewActivityAndPortrait = separator;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root; callers attach it to a parent themselves.
        return rootView;
    }

    @NonNull
    public static ItemFriendChatBinding bind(@NonNull View rootView) {
        // contentLine must exist in the layout even though the binding does not keep it; without
        // it bind throws here, before any other check.
        Guideline contentLine = rootView.findViewById(R.id.contentLine);
        if (contentLine == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.contentLine));
        AppCompatImageView ivFriendPortrait = rootView.findViewById(R.id.ivFriendPortrait);
        if (ivFriendPortrait == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivFriendPortrait));
        AppCompatImageView ivFriendActivity = rootView.findViewById(R.id.ivFriendActivity);
        if (ivFriendActivity == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivFriendActivity));
        AppCompatTextView tvFriendName = rootView.findViewById(R.id.tvFriendName);
        if (tvFriendName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendName));
        AppCompatTextView tvFriendLastMessage = rootView.findViewById(R.id.tvFriendLastMessage);
        if (tvFriendLastMessage == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendLastMessage));
        AppCompatTextView tvFriendTime = rootView.findViewById(R.id.tvFriendTime);
        if (tvFriendTime == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendTime));
        // This view is looked up as a plain View, so only its presence under this ID is required,
        // not a particular widget type.
        View viewActivityAndPortrait = rootView.findViewById(R.id.viewActivityAndPortrait);
        if (viewActivityAndPortrait == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewActivityAndPortrait));
        // Three text views share a type, so swapping them in this call would compile and quietly
        // bind the wrong texts. The root cast runs only after all seven lookups succeed.
        return new ItemFriendChatBinding((ConstraintLayout) rootView, contentLine, ivFriendPortrait, ivFriendActivity, tvFriendName, tvFriendLastMessage, tvFriendTime, viewActivityAndPortrait);
    }
}
