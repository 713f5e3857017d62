/*
 * Binds the activity_splash layout by keeping only its root; inflate creates it with no parent,
 * and bind only casts it.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * ActivitySplashBinding is a binding class for plain layout.
 */
public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * The root is the only view kept, so getRoot returns exactly what was passed in.
     */
    public ActivitySplashBinding(@NonNull ConstraintLayout rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_splash, null, false));
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // No child lookups run, so any layout with a ConstraintLayout root binds, and any other
        // root type fails with ClassCastException.
        return new ActivitySplashBinding((ConstraintLayout) rootView);
    }
}
