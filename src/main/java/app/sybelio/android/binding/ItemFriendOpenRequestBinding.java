/*
 * Captures the views of a friend-request row whose root is a ConstraintLayout: an image, two
 * MaterialButtons, two text views and a divider. bind resolves every child by id in a fixed order.
 * It stops at the first one that is absent with a NullPointerException naming that id, and
 * otherwise passes all of them, the Guideline included, to the constructor. The constructor only
 * copies references into final fields, so the binding never changes which views it points to.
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
 * Binding with an icon, two MaterialButtons, two texts and a divider under a ConstraintLayout.
 */
public final class ItemFriendOpenRequestBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivFriendRequestAvatar;

    @NonNull
    public final MaterialButton tvFriendRequestAccept;

    @NonNull
    public final MaterialButton tvFriendRequestDecline;

    @NonNull
    public final AppCompatTextView tvFriendRequestName;

    @NonNull
    public final AppCompatTextView tvFriendSnapchatName;

    @NonNull
    public final View divider;

    /**
     * sideGuide is accepted but not stored; every other view argument becomes a final field.
     */
    public ItemFriendOpenRequestBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline sideGuide, @NonNull AppCompatImageView iconImage,
            @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
            @NonNull View divider) {
        // The @NonNull annotations are not checked at run time, so a direct caller passing null
        // gets a null field rather than an exception.
        this.rootView = rootView;
        this.ivFriendRequestAvatar = iconImage;
        // Fields are matched by parameter position: primaryButton becomes tvFriendRequestAccept
        // and secondaryButton becomes tvFriendRequestDecline. Both have the same type, so swapping
        // the two arguments would swap the buttons with no compile error.
        this.tvFriendRequestAccept = primaryButton;
        this.tvFriendRequestDecline = secondaryButton;
        this.tvFriendRequestName = titleText;
        this.tvFriendSnapchatName = subtitleText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root passed in.
        return rootView;
    }

    @NonNull
    public static ItemFriendOpenRequestBinding bind(@NonNull View rootView) {
        // The Guideline is looked up and checked even though no field keeps it, so a layout
        // without sideGuide still fails to bind.
        Guideline sideGuide = rootView.findViewById(R.id.sideGuide);
        if (sideGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sideGuide));
        AppCompatImageView ivFriendRequestAvatar = rootView.findViewById(R.id.ivFriendRequestAvatar);
        if (ivFriendRequestAvatar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivFriendRequestAvatar));
        MaterialButton tvFriendRequestAccept = rootView.findViewById(R.id.tvFriendRequestAccept);
        if (tvFriendRequestAccept == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendRequestAccept));
        MaterialButton tvFriendRequestDecline = rootView.findViewById(R.id.tvFriendRequestDecline);
        if (tvFriendRequestDecline == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendRequestDecline));
        AppCompatTextView tvFriendRequestName = rootView.findViewById(R.id.tvFriendRequestName);
        if (tvFriendRequestName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendRequestName));
        AppCompatTextView tvFriendSnapchatName = rootView.findViewById(R.id.tvFriendSnapchatName);
        if (tvFriendSnapchatName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvFriendSnapchatName));
        // divider is typed as plain View, so a view of any type with this id satisfies the lookup.
        View divider = rootView.findViewById(R.id.divider);
        if (divider == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divider));
        // The root is cast only after all seven lookups pass, and if it is not a ConstraintLayout
        // this line throws ClassCastException.
        return new ItemFriendOpenRequestBinding((ConstraintLayout) rootView, sideGuide, ivFriendRequestAvatar, tvFriendRequestAccept, tvFriendRequestDecline, tvFriendRequestName, tvFriendSnapchatName, divider);
    }
}
