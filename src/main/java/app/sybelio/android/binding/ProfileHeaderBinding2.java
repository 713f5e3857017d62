/*
 * Keeps typed references to a profile header's views: an avatar, six text views and an included
 * toolbar section exposed as a ToolbarBinding. An instance is assembled from views the caller has
 * already located. getRoot returns the outer ConstraintLayout.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Profile header binding that nests ToolbarBinding, so the include's views are reached
 * through headerInclude rather than directly.
 */
public final class ProfileHeaderBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView avatarImage;

    @NonNull
    public final ToolbarBinding headerInclude;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView ageText;

    @NonNull
    public final AppCompatTextView locationText;

    @NonNull
    public final AppCompatTextView bioText;

    @NonNull
    public final AppCompatTextView statusText;

    @NonNull
    public final AppCompatTextView footerText;

    public ProfileHeaderBinding2(@NonNull ConstraintLayout rootView, @NonNull Guideline topGuide,
            @NonNull Guideline sideGuide, @NonNull AppCompatImageView avatarImage,
            @NonNull ToolbarBinding headerInclude, @NonNull AppCompatTextView nameText,
            @NonNull AppCompatTextView ageText, @NonNull AppCompatTextView locationText,
            @NonNull AppCompatTextView bioText, @NonNull AppCompatTextView statusText,
            @NonNull AppCompatTextView footerText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.headerInclude = headerInclude;
        this.nameText = nameText;
        this.ageText = ageText;
        this.locationText = locationText;
        this.bioText = bioText;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Gives back the ConstraintLayout received in the constructor. This is the view to attach
        // when the header is placed in a screen.
        return rootView;
    }
}
