/*
 * Binds the activity_main layout. bind requires five views by id, wraps the toolbar view in a
 * ToolbarBinding and passes the rest to the constructor as found. inflate creates the layout with
 * no parent, then binds it.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

import app.sybelio.android.utils.views.MenuView;
import app.sybelio.android.utils.views.ToastView;

/**
 * ActivityMainBinding is a binding class for a layout with a menu, a toast and a header.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Root of this layout; header is a nested binding with a root of its own.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * The view with id flContainer.
     */
    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final AppCompatImageView ivCheersAnimation;

    @NonNull
    public final MenuView menuView;

    @NonNull
    public final ToastView toast;

    /**
     * Built by ToolbarBinding.bind from the view with id toolbar, only after the other four
     * lookups succeed.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Menu and toast are custom views passed in ready-made; this class only holds references to
     * them.
     */
    public ActivityMainBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frame,
            @NonNull AppCompatImageView icon, @NonNull MenuView menu,
            @NonNull ToastView toast,
            @NonNull ToolbarBinding header) {
        this.root = rootView;
        this.frame = frame;
        this.ivCheersAnimation = icon;
        this.menuView = menu;
        this.toast = toast;
        this.toolbar = header;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated unattached, so the caller places getRoot.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        FrameLayout flContainer = rootView.findViewById(R.id.flContainer);
        // Lookups run in the order flContainer, ivCheersAnimation, menuView, toast, toolbar. The
        // first missing one throws a NullPointerException carrying its resource name.
        if (flContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.flContainer));
        AppCompatImageView ivCheersAnimation = rootView.findViewById(R.id.ivCheersAnimation);
        if (ivCheersAnimation == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivCheersAnimation));
        // findViewById casts to the declared type, so a view with this id that is not a MenuView
        // fails with ClassCastException.
        MenuView menuView = rootView.findViewById(R.id.menuView);
        if (menuView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menuView));
        ToastView toast = rootView.findViewById(R.id.toast);
        if (toast == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toast));
        View toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        // The constructor arguments follow the field order: ivCheersAnimation arrives as icon,
        // menuView as menu, and the toolbar binding as header.
        return new ActivityMainBinding((ConstraintLayout) rootView, flContainer, ivCheersAnimation, menuView, toast, ToolbarBinding.bind(toolbar));
    }
}
