/*
 * Binds a layout inflated directly into a given parent: an edit text, a LinearLayout, a
 * HorizontalScrollView, a text view and two divider views. inflate attaches the layout's views to
 * parent and then binds parent, so the parent becomes the root. bind looks up six IDs in order and
 * throws on the first missing one. The constructor then stores all of them except the scroll view.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Search bar binding whose root is a plain View.
 */
public final class ViewChatBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatEditText etInput;

    @NonNull
    public final LinearLayout llReplies;

    @NonNull
    public final AppCompatTextView tvSend;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    /**
     * chipScroller is required but not kept; only chipContainer, the LinearLayout, is exposed for
     * adding chips.
     */
    public ViewChatBinding(@NonNull View rootView, @NonNull AppCompatEditText searchInput,
            @NonNull LinearLayout chipContainer, @NonNull HorizontalScrollView chipScroller,
            @NonNull AppCompatTextView clearText, @NonNull View topDivider,
            @NonNull View bottomDivider) {
        this.rootView = rootView;
        // Parameter names differ from the fields they fill: searchInput goes to etInput,
        // chipContainer to llReplies and clearText to tvSend, matched by position as bind passes
        // them.
        this.etInput = searchInput;
        this.llReplies = chipContainer;
        this.tvSend = clearText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root given at construction.
        return rootView;
    }

    @NonNull
    public static ViewChatBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The two-argument inflate attaches to parent, so the inflated views become children of
        // parent and bind receives parent rather than a separate layout root.
        inflater.inflate(R.layout.view_chat, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewChatBinding bind(@NonNull View rootView) {
        AppCompatEditText etInput = rootView.findViewById(R.id.etInput);
        if (etInput == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etInput));
        LinearLayout llReplies = rootView.findViewById(R.id.llReplies);
        if (llReplies == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.llReplies));
        // chipScroller is required here even though the constructor drops it, so a layout without
        // that ID cannot be bound.
        HorizontalScrollView chipScroller = rootView.findViewById(R.id.chipScroller);
        if (chipScroller == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.chipScroller));
        AppCompatTextView tvSend = rootView.findViewById(R.id.tvSend);
        if (tvSend == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSend));
        View topDivider = rootView.findViewById(R.id.topDivider);
        if (topDivider == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topDivider));
        View bottomDivider = rootView.findViewById(R.id.bottomDivider);
        if (bottomDivider == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomDivider));
        // Arguments follow the constructor order, with chipScroller fourth between llReplies and
        // tvSend; topDivider and bottomDivider share a type, so swapping them would still compile.
        return new ViewChatBinding(rootView, etInput, llReplies, chipScroller, tvSend, topDivider, bottomDivider);
    }
}
