/*
 * Binds a ConstraintLayout holding an image and a text view, checking each required child before
 * building the binding. bind looks up the three ids in turn and throws on the first one absent,
 * then casts the root and calls the constructor, which keeps the icon as ivPreview and the label
 * as tvCameraDescription.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView ivPreview;

    @NonNull
    public final AppCompatTextView tvCameraDescription;

    public IconTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView spaceView,
            @NonNull AppCompatImageView icon, @NonNull AppCompatTextView label) {
        this.root = rootView;
        this.ivPreview = icon;
        this.tvCameraDescription = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View rootView) {
        AppCompatImageView spaceView = rootView.findViewById(R.id.spaceView);
        // getResourceName gives the full package:type/entry name, so the message says which id the
        // layout lacks.
        if (spaceView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.spaceView));
        AppCompatImageView ivPreview = rootView.findViewById(R.id.ivPreview);
        if (ivPreview == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivPreview));
        AppCompatTextView tvCameraDescription = rootView.findViewById(R.id.tvCameraDescription);
        if (tvCameraDescription == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvCameraDescription));
        // Reached only when all three lookups succeed; a root that is not a ConstraintLayout still
        // fails here with ClassCastException.
        return new IconTextBinding((ConstraintLayout) rootView, spaceView, ivPreview, tvCameraDescription);
    }
}
