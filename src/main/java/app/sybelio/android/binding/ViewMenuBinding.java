/*
 * Binds five MenuItemView entries that inflate places directly into a supplied parent, which then
 * becomes the root. bind checks seven IDs in a fixed order, the barrier first and the spacer last.
 * It throws NullPointerException on the first missing one and keeps only the five items. Callers
 * then configure each item through menuItem1 to menuItem5.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

import app.sybelio.android.utils.views.MenuItemView;

/**
 * Binding for a grid of exactly five MenuItemView entries; its root is a plain View.
 */
public final class ViewMenuBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final MenuItemView menuItem1;

    @NonNull
    public final MenuItemView menuItem2;

    @NonNull
    public final MenuItemView menuItem3;

    @NonNull
    public final MenuItemView menuItem4;

    @NonNull
    public final MenuItemView menuItem5;

    /**
     * headerBarrier and lastItemSpacer are required but not stored, so only the five items are
     * exposed.
     */
    public ViewMenuBinding(@NonNull View rootView, @NonNull Barrier headerBarrier,
            @NonNull MenuItemView firstItem, @NonNull MenuItemView secondItem,
            @NonNull MenuItemView thirdItem, @NonNull MenuItemView fourthItem,
            @NonNull MenuItemView fifthItem, @NonNull Space lastItemSpacer) {
        this.rootView = rootView;
        // Items map by position, firstItem to menuItem1 through fifthItem to menuItem5; bind
        // passes them in ID order, so a binding built by bind holds the view with ID menuItemN in
        // menuItemN.
        this.menuItem1 = firstItem;
        this.menuItem2 = secondItem;
        this.menuItem3 = thirdItem;
        this.menuItem4 = fourthItem;
        this.menuItem5 = fifthItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root View given at construction.
        return rootView;
    }

    @NonNull
    public static ViewMenuBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Attaches the layout's views to parent and then binds parent itself, so the returned
        // binding's root is that parent rather than a new view.
        inflater.inflate(R.layout.view_menu, parent);
        return bind(parent);
    }

    @NonNull
    public static ViewMenuBinding bind(@NonNull View rootView) {
        // headerBarrier is checked before any item, so a layout without it fails even if all five
        // items are present.
        Barrier headerBarrier = rootView.findViewById(R.id.headerBarrier);
        if (headerBarrier == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.headerBarrier));
        MenuItemView menuItem1 = rootView.findViewById(R.id.menuItem1);
        if (menuItem1 == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menuItem1));
        MenuItemView menuItem2 = rootView.findViewById(R.id.menuItem2);
        if (menuItem2 == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menuItem2));
        MenuItemView menuItem3 = rootView.findViewById(R.id.menuItem3);
        if (menuItem3 == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menuItem3));
        MenuItemView menuItem4 = rootView.findViewById(R.id.menuItem4);
        if (menuItem4 == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menuItem4));
        MenuItemView menuItem5 = rootView.findViewById(R.id.menuItem5);
        if (menuItem5 == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menuItem5));
        // The spacer is checked last: with every item present but no spacer, bind still throws and
        // names lastItemSpacer.
        Space lastItemSpacer = rootView.findViewById(R.id.lastItemSpacer);
        if (lastItemSpacer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.lastItemSpacer));
        // Each item lookup above is cast implicitly to MenuItemView, so a view of another class
        // under an item ID raises ClassCastException rather than NullPointerException.
        return new ViewMenuBinding(rootView, headerBarrier, menuItem1, menuItem2, menuItem3, menuItem4, menuItem5, lastItemSpacer);
    }
}
