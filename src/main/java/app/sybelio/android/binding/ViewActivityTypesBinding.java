/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, which then
 * serves as the binding's root. inflate adds the layout's views to parent. bind then searches
 * parent for a list, a switch, a text view and two plain views, failing on the first missing ID.
 * It stores those views with the root as public final fields.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binding for a settings list; the root is typed as plain View, so no layout-specific methods are
 * available through it.
 */
public final class ViewActivityTypesBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final RecyclerView rvMenuActivityTypes;

    @NonNull
    public final SwitchMaterial smPublic;

    @NonNull
    public final AppCompatTextView tvMenuActivityType;

    @NonNull
    public final View viewMenuScope;

    @NonNull
    public final View bottomDivider;

    /**
     * Every view, including both dividers, is required and kept; none is optional.
     */
    public ViewActivityTypesBinding(@NonNull View rootView, @NonNull RecyclerView itemList,
            @NonNull SwitchMaterial toggleSwitch, @NonNull AppCompatTextView descriptionText,
            @NonNull View topDivider, @NonNull View bottomDivider) {
        this.rootView = rootView;
        this.rvMenuActivityTypes = itemList;
        this.smPublic = toggleSwitch;
        this.tvMenuActivityType = descriptionText;
        this.viewMenuScope = topDivider;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same root passed to the constructor, never a copy.
        return rootView;
    }

    /**
     * inflate with a non-null root and no attach flag attaches the inflated views, so parent gains
     * the layout's children and is itself what bind searches and stores as root. Inflating twice
     * into one parent adds a second set of the same IDs, and findViewById returns the first match
     * it reaches.
     */
    @NonNull
    public static ViewActivityTypesBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.view_activity_types, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewActivityTypesBinding bind(@NonNull View rootView) {
        // Each lookup is cast implicitly to its local type, so a view of the wrong class under a
        // matching ID raises ClassCastException instead of the NullPointerException below.
        RecyclerView rvMenuActivityTypes = rootView.findViewById(R.id.rvMenuActivityTypes);
        if (rvMenuActivityTypes == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvMenuActivityTypes));
        SwitchMaterial smPublic = rootView.findViewById(R.id.smPublic);
        if (smPublic == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.smPublic));
        AppCompatTextView tvMenuActivityType = rootView.findViewById(R.id.tvMenuActivityType);
        if (tvMenuActivityType == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMenuActivityType));
        View viewMenuScope = rootView.findViewById(R.id.viewMenuScope);
        if (viewMenuScope == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.viewMenuScope));
        View bottomDivider = rootView.findViewById(R.id.bottomDivider);
        if (bottomDivider == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomDivider));
        // The root is stored as a plain View without a cast, so bind accepts any view that
        // contains these IDs, not only one particular layout class.
        return new ViewActivityTypesBinding(rootView, rvMenuActivityTypes, smPublic, tvMenuActivityType, viewMenuScope, bottomDivider);
    }
}
