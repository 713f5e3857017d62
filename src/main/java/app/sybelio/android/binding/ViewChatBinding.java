package app.sybelio.android.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * Search bar binding whose root is a plain View.
 */
public final class ViewChatBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final LinearLayout chipContainer;

    @NonNull
    public final AppCompatTextView clearText;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    /**
     * chipScroller is required but not kept; only chipContainer, the LinearLayout, is exposed for
     * adding chips.
     */
    public ViewChatBinding(@NonNull View rootView, @NonNull AppCompatEditText searchInput,
            @NonNull LinearLayout chipContainer, @NonNull HorizontalScrollView chipScroller,
            @NonNull AppCompatTextView clearText, @NonNull View topDivider,
            @NonNull View bottomDivider) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.chipContainer = chipContainer;
        this.clearText = clearText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root given at construction.
        return rootView;
    }
}
