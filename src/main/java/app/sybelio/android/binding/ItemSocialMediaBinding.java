/*
 * Binds an icon and a label found under a ConstraintLayout root. bind finds both by ID and throws
 * NullPointerException naming the first one missing. It then casts the root and stores the three
 * views as public final fields, and getRoot returns the stored root.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Binding for a layout holding one icon next to one label, both required.
 */
public final class ItemSocialMediaBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivMessengerIcon;

    @NonNull
    public final AppCompatTextView tvMessengerName;

    /**
     * Both views must be non-null; nothing here looks them up or checks them.
     */
    public ItemSocialMediaBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView icon, @NonNull AppCompatTextView label) {
        this.root = rootView;
        this.ivMessengerIcon = icon;
        this.tvMessengerName = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ItemSocialMediaBinding bind(@NonNull View rootView) {
        // findViewById searches the root and all its descendants, so the icon may sit anywhere in
        // that tree, not only as a direct child.
        AppCompatImageView ivMessengerIcon = rootView.findViewById(R.id.ivMessengerIcon);
        if (ivMessengerIcon == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivMessengerIcon));
        AppCompatTextView tvMessengerName = rootView.findViewById(R.id.tvMessengerName);
        if (tvMessengerName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMessengerName));
        // The cast comes after both lookups, so a root of another type fails only once both
        // children have been found.
        return new ItemSocialMediaBinding((ConstraintLayout) rootView, ivMessengerIcon, tvMessengerName);
    }
}
