/*
 * Wraps an inflated message row whose root is a FrameLayout and holds direct references to its two
 * text views. bind looks each child up once and throws as soon as one is missing. Otherwise it
 * hands the views to the constructor, so callers read fields instead of searching the tree again.
 */
package app.sybelio.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Minimal binding: a FrameLayout root with a title and subtitle.
 */
public final class ItemFriendMessageBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView tvMessage;

    @NonNull
    public final AppCompatTextView tvMessageTime;

    /**
     * Arguments map by position: titleText is stored as tvMessage and subtitleText as
     * tvMessageTime.
     */
    public ItemFriendMessageBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.tvMessage = titleText;
        this.tvMessageTime = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the FrameLayout root as a View.
        return rootView;
    }

    @NonNull
    public static ItemFriendMessageBinding bind(@NonNull View rootView) {
        AppCompatTextView tvMessage = rootView.findViewById(R.id.tvMessage);
        if (tvMessage == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMessage));
        AppCompatTextView tvMessageTime = rootView.findViewById(R.id.tvMessageTime);
        if (tvMessageTime == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMessageTime));
        // The cast runs only after both lookups succeed, and a root of any other type throws
        // ClassCastException here.
        return new ItemFriendMessageBinding((FrameLayout) rootView, tvMessage, tvMessageTime);
    }
}
