/*
 * Binds a scrolling layout whose root is a NestedScrollView holding a frame with an icon, two
 * lists, a two-button segmented group, a text view and two dividers. inflate builds the tree
 * without a parent and passes the root plus ten child lookups to the constructor, which copies
 * them into final fields; getRoot returns the scroll view itself, as there is no separate root
 * field.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.dopamine.android.R;
import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

/**
 * SegmentedScrollBinding is a binding class for scroll layout.
 */
public final class SegmentedScrollBinding implements ViewBinding {
    /**
     * Root of the tree and the value getRoot returns.
     */
    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final RecyclerView listOne;

    @NonNull
    public final RecyclerView listTwo;

    @NonNull
    public final SegmentedButton buttonOne;

    @NonNull
    public final SegmentedButton buttonTwo;

    @NonNull
    public final SegmentedButtonGroup group;

    @NonNull
    public final AppCompatTextView text;

    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    /**
     * Parameters are positional and several share a type, such as the two lists, the two buttons
     * and the two dividers, so swapping arguments compiles but binds the wrong views.
     */
    public SegmentedScrollBinding(@NonNull NestedScrollView scrollView,
                                   @NonNull FrameLayout frame,
                                   @NonNull AppCompatImageView icon,
                                   @NonNull RecyclerView listOne,
                                   @NonNull RecyclerView listTwo,
                                   @NonNull SegmentedButton buttonOne,
                                   @NonNull SegmentedButton buttonTwo,
                                   @NonNull SegmentedButtonGroup group,
                                   @NonNull  AppCompatTextView text,
                                   @NonNull View dividerOne,
                                   @NonNull View dividerTwo) {
        this.scroll = scrollView;
        this.frame = frame;
        this.icon = icon;
        this.listOne = listOne;
        this.listTwo = listTwo;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.group = group;
        this.text = text;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
    }

    @NonNull
    @Override
    public View getRoot() {
        return scroll;
    }

    @NonNull
    public static SegmentedScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and attachToRoot is false, so the caller must add getRoot() to a
        // container itself.
        View root = inflater.inflate(R.layout.segmented_scroll, null, false);
        // Each generic findViewById result takes its type from the matching constructor parameter,
        // so an id holding a view of another class throws ClassCastException at this call.
        return new SegmentedScrollBinding((NestedScrollView) root, root.findViewById(R.id.frame), root.findViewById(R.id.icon),
                root.findViewById(R.id.listOne), root.findViewById(R.id.listTwo), root.findViewById(R.id.buttonOne),
                root.findViewById(R.id.buttonTwo), root.findViewById(R.id.group), root.findViewById(R.id.text),
                root.findViewById(R.id.dividerOne), root.findViewById(R.id.dividerTwo));
    }
}
