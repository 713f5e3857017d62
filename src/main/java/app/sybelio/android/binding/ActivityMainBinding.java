package app.sybelio.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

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

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final MenuView menu;

    @NonNull
    public final ToastView toast;

    @NonNull
    public final ToolbarBinding header;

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
        this.icon = icon;
        this.menu = menu;
        this.toast = toast;
        this.header = header;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
