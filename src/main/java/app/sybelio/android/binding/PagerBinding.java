/*
 * Binds the pager layout, a ConstraintLayout with a page indicator, a divider, a ViewPager2 and a
 * nested content frame. inflate is the only factory; it builds the tree without a parent, looks up
 * each child and wraps the content frame in a FrameOnlyBinding before calling the constructor.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.dopamine.android.R;
import me.relex.circleindicator.CircleIndicator3;

/**
 * PagerBinding is a binding class for pager layout.
 */
public final class PagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CircleIndicator3 indicator;

    /**
     * A nested binding rather than a view; its root is the FrameLayout found under id content.
     */
    @NonNull
    public final FrameOnlyBinding content;

    @NonNull
    public final View divider;

    @NonNull
    public final ViewPager2 pager;

    public PagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleIndicator3 indicator, @NonNull FrameOnlyBinding content,
            @NonNull View divider, @NonNull ViewPager2 pager) {
        this.root = rootView;
        this.indicator = indicator;
        this.content = content;
        this.divider = divider;
        this.pager = pager;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.pager, null, false);
        // FrameOnlyBinding.bind casts the content view, so a content view of any class other than
        // FrameLayout throws ClassCastException before the constructor runs.
        return new PagerBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.indicator),
                FrameOnlyBinding.bind(rootView.findViewById(R.id.content)), rootView.findViewById(R.id.divider), rootView.findViewById(R.id.pager));
    }
}
