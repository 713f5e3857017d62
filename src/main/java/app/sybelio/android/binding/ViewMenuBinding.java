package app.sybelio.android.binding;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.MenuItemView;

/**
 * Binding for a grid of exactly five MenuItemView entries; its root is a plain View.
 */
public final class ViewMenuBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final MenuItemView firstItem;

    @NonNull
    public final MenuItemView secondItem;

    @NonNull
    public final MenuItemView thirdItem;

    @NonNull
    public final MenuItemView fourthItem;

    @NonNull
    public final MenuItemView fifthItem;

    /**
     * headerBarrier and lastItemSpacer are required but not stored, so only the five items are
     * exposed.
     */
    public ViewMenuBinding(@NonNull View rootView, @NonNull Barrier headerBarrier,
            @NonNull MenuItemView firstItem, @NonNull MenuItemView secondItem,
            @NonNull MenuItemView thirdItem, @NonNull MenuItemView fourthItem,
            @NonNull MenuItemView fifthItem, @NonNull Space lastItemSpacer) {
        this.rootView = rootView;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root View given at construction.
        return rootView;
    }
}
