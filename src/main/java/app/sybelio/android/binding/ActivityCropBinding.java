package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yalantis.ucrop.view.UCropView;

/**
 * ActivityCropBinding is a binding class for crop layout.
 */
public final class ActivityCropBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameOnlyBinding content;

    @NonNull
    public final ToolbarBinding header;

    @NonNull
    public final UCropView cropView;

    /**
     * Header and content are nested bindings, each owning its own root view; getRoot returns only
     * this layout's root.
     */
    public ActivityCropBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameOnlyBinding content, @NonNull ToolbarBinding header,
            @NonNull UCropView cropView) {
        this.root = rootView;
        this.content = content;
        this.header = header;
        this.cropView = cropView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
