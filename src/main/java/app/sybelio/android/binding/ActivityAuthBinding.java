/*
 * Binds the views of the activity_auth layout. bind looks up the container frame and the loading
 * view by id, wraps the loading view in a FrameOnlyBinding and hands all three to the constructor.
 * inflate builds the layout with no parent and then binds it.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * ActivityAuthBinding is a binding class for frame container layout.
 */
public final class ActivityAuthBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout frame;

    /**
     * Bound from the view with id pbLoading through FrameOnlyBinding.bind.
     */
    @NonNull
    public final FrameOnlyBinding pbLoading;

    /**
     * The nested content binding wraps its own root view, so content.root is a separate frame from
     * the frame field.
     */
    public ActivityAuthBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frame, @NonNull FrameOnlyBinding content) {
        this.root = rootView;
        this.frame = frame;
        this.pbLoading = content;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add getRoot to a window or
        // container itself.
        return bind(inflater.inflate(R.layout.activity_auth, null, false));
    }

    @NonNull
    public static ActivityAuthBinding bind(@NonNull View rootView) {
        FrameLayout flContainer = rootView.findViewById(R.id.flContainer);
        // A missing view fails here with its resource name, before any binding is built.
        if (flContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.flContainer));
        View pbLoading = rootView.findViewById(R.id.pbLoading);
        if (pbLoading == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pbLoading));
        // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
        return new ActivityAuthBinding((ConstraintLayout) rootView, flContainer, FrameOnlyBinding.bind(pbLoading));
    }
}
