/*
 * Binds an icon and two text views after inflate has added the layout's views to a supplied
 * parent, which becomes the root. bind looks up the three IDs in order and throws
 * NullPointerException on the first missing one. The constructor stores all three with the root,
 * and getRoot returns that root.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Icon with title and subtitle; the root is typed as plain View.
 */
public final class ViewMenuItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatImageView ivMenuItem;

    @NonNull
    public final AppCompatTextView tvMenuItem;

    @NonNull
    public final AppCompatTextView tvMenuItemBadge;

    /**
     * All three child views are stored and none may be null.
     */
    public ViewMenuItemBinding(@NonNull View rootView, @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.ivMenuItem = iconImage;
        // Parameter names differ from the fields: titleText fills tvMenuItem and subtitleText
        // fills tvMenuItemBadge, matched by position.
        this.tvMenuItem = titleText;
        this.tvMenuItemBadge = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root View.
        return rootView;
    }

    @NonNull
    public static ViewMenuItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating into a parent that already holds this layout adds a second set of the same
        // IDs, and findViewById in bind then returns the first match it reaches.
        inflater.inflate(R.layout.view_menu_item, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewMenuItemBinding bind(@NonNull View rootView) {
        AppCompatImageView ivMenuItem = rootView.findViewById(R.id.ivMenuItem);
        if (ivMenuItem == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivMenuItem));
        AppCompatTextView tvMenuItem = rootView.findViewById(R.id.tvMenuItem);
        if (tvMenuItem == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMenuItem));
        AppCompatTextView tvMenuItemBadge = rootView.findViewById(R.id.tvMenuItemBadge);
        if (tvMenuItemBadge == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMenuItemBadge));
        // The root gets no cast, so bind accepts any View, including a parent that holds these IDs
        // among other views.
        return new ViewMenuItemBinding(rootView, ivMenuItem, tvMenuItem, tvMenuItemBadge);
    }
}
