/*
 * Binds the activity_crop layout. bind finds the content, toolbar and crop views by id, wraps the
 * first two in their own bindings and keeps the crop view as it is. inflate creates the layout
 * without a parent before binding it.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

import com.yalantis.ucrop.view.UCropView;

/**
 * ActivityCropBinding is a binding class for crop layout.
 */
public final class ActivityCropBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameOnlyBinding content;

    /**
     * Bound from the view with id toolbar; the constructor takes it as header.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * The UCropView found by id ucrop, stored with its own type.
     */
    @NonNull
    public final UCropView ucrop;

    /**
     * Header and content are nested bindings, each owning its own root view; getRoot returns only
     * this layout's root.
     */
    public ActivityCropBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameOnlyBinding content, @NonNull ToolbarBinding header,
            @NonNull UCropView cropView) {
        this.root = rootView;
        this.content = content;
        this.toolbar = header;
        this.ucrop = cropView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the root is not attached anywhere, so the caller adds getRoot.
        return bind(inflater.inflate(R.layout.activity_crop, null, false));
    }

    @NonNull
    public static ActivityCropBinding bind(@NonNull View rootView) {
        View content = rootView.findViewById(R.id.content);
        // Lookups run in the order content, toolbar, ucrop. The first one missing throws, naming
        // its id, and no binding is made.
        if (content == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.content));
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        UCropView ucrop = rootView.findViewById(R.id.ucrop);
        if (ucrop == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ucrop));
        // The nested bindings are built only after all three views are found; the cast needs a
        // ConstraintLayout root.
        return new ActivityCropBinding((ConstraintLayout) rootView, FrameOnlyBinding.bind(content), ToolbarBinding.bind(toolbar), ucrop);
    }
}
