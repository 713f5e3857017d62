package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Icon with title and subtitle; the root is typed as plain View.
 */
public final class ViewMenuItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * All three child views are stored and none may be null.
     */
    public ViewMenuItemBinding(@NonNull View rootView, @NonNull AppCompatImageView iconImage,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root View.
        return rootView;
    }
}
