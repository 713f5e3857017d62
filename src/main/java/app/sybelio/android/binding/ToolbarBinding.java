/*
 * Binds the toolbar header layout, a ConstraintLayout with seven icons, three text views and a
 * divider under the title. bind looks up each child by id in a fixed order and throws
 * NullPointerException naming the first id that is absent. Only after all lookups succeed does it
 * cast the root and call the constructor, which maps its plainly named parameters onto the
 * id-named fields.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.dopamine.android.R;

import com.google.android.material.textview.MaterialTextView;

/**
 * ToolbarBinding is a binding class for header layout.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Holds the view found under id ivAddFriend; each image field below is likewise named after
     * its layout id.
     */
    @NonNull
    public final AppCompatImageView ivAddFriend;

    @NonNull
    public final AppCompatImageView ivArrowNavigationBack;

    @NonNull
    public final AppCompatImageView ivCompete;

    @NonNull
    public final AppCompatImageView ivMenu;

    @NonNull
    public final AppCompatImageView ivNavigation;

    @NonNull
    public final AppCompatImageView ivRotate;

    @NonNull
    public final AppCompatImageView ivToolbarIcon;

    /**
     * Unlike the other text fields this is a MaterialTextView, so the tvOption view in the layout
     * must be that class or a subclass.
     */
    @NonNull
    public final MaterialTextView tvOption;

    @NonNull
    public final AppCompatTextView tvSubtitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * The only field whose name differs from its id: bind fills it from the view with id
     * viewTitle.
     */
    @NonNull
    public final View titleDivider;

    /**
     * Parameter order matches field order; with seven image parameters in a row, a swapped
     * argument compiles and binds the wrong icon.
     */
    public ToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView addFriendIcon,
            @NonNull AppCompatImageView backIcon,
            @NonNull AppCompatImageView competeIcon,
            @NonNull AppCompatImageView menuIcon,
            @NonNull AppCompatImageView navigationIcon,
            @NonNull AppCompatImageView rotateIcon,
            @NonNull AppCompatImageView toolbarIcon,
            @NonNull MaterialTextView optionText,
            @NonNull AppCompatTextView subtitleText,
            @NonNull AppCompatTextView titleText,
            @NonNull View titleDivider) {
        this.root = rootView;
        this.ivAddFriend = addFriendIcon;
        this.ivArrowNavigationBack = backIcon;
        this.ivCompete = competeIcon;
        this.ivMenu = menuIcon;
        this.ivNavigation = navigationIcon;
        this.ivRotate = rotateIcon;
        this.ivToolbarIcon = toolbarIcon;
        this.tvOption = optionText;
        this.tvSubtitle = subtitleText;
        this.tvTitle = titleText;
        this.titleDivider = titleDivider;
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // Checks run one at a time in field order, so when several ids are absent only the first,
        // starting with ivAddFriend, appears in the message.
        AppCompatImageView addFriendIcon = rootView.findViewById(R.id.ivAddFriend);
        // getResourceName gives the id's package:type/entry name, which makes the exception say
        // which view the layout lacks.
        if (addFriendIcon == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivAddFriend));
        AppCompatImageView backIcon = rootView.findViewById(R.id.ivArrowNavigationBack);
        if (backIcon == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivArrowNavigationBack));
        AppCompatImageView competeIcon = rootView.findViewById(R.id.ivCompete);
        if (competeIcon == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivCompete));
        AppCompatImageView menuIcon = rootView.findViewById(R.id.ivMenu);
        if (menuIcon == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivMenu));
        AppCompatImageView navigationIcon = rootView.findViewById(R.id.ivNavigation);
        if (navigationIcon == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivNavigation));
        AppCompatImageView rotateIcon = rootView.findViewById(R.id.ivRotate);
        if (rotateIcon == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivRotate));
        AppCompatImageView toolbarIcon = rootView.findViewById(R.id.ivToolbarIcon);
        if (toolbarIcon == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivToolbarIcon));
        // Assigning to a MaterialTextView casts the result, so a view of an unrelated class here
        // throws ClassCastException rather than the null check's exception.
        MaterialTextView optionText = rootView.findViewById(R.id.tvOption);
        if (optionText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvOption));
        AppCompatTextView subtitleText = rootView.findViewById(R.id.tvSubtitle);
        if (subtitleText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSubtitle));
        AppCompatTextView titleText = rootView.findViewById(R.id.tvTitle);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        // Typed as plain View, so any view class under this id is accepted.
        View titleDivider = rootView.findViewById(R.id.viewTitle);
        if (titleDivider == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewTitle));
        // Reached only after all eleven checks pass; the root must itself be a ConstraintLayout or
        // this cast throws.
        return new ToolbarBinding((ConstraintLayout) rootView, addFriendIcon, backIcon,
                competeIcon, menuIcon, navigationIcon, rotateIcon, toolbarIcon, optionText,
                subtitleText, titleText, titleDivider);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
