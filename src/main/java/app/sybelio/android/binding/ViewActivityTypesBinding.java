package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding for a settings list; the root is typed as plain View, so no layout-specific methods are
 * available through it.
 */
public final class ViewActivityTypesBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final SwitchMaterial toggleSwitch;

    @NonNull
    public final AppCompatTextView descriptionText;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    /**
     * Every view, including both dividers, is required and kept; none is optional.
     */
    public ViewActivityTypesBinding(@NonNull View rootView, @NonNull RecyclerView itemList,
            @NonNull SwitchMaterial toggleSwitch, @NonNull AppCompatTextView descriptionText,
            @NonNull View topDivider, @NonNull View bottomDivider) {
        this.rootView = rootView;
        this.itemList = itemList;
        this.toggleSwitch = toggleSwitch;
        this.descriptionText = descriptionText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same root passed to the constructor, never a copy.
        return rootView;
    }
}
