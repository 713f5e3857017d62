package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentAdvancedSettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameOnlyBinding frame;

    @NonNull
    public final RecyclerView list;

    /**
     * The frame is a nested binding whose own root is a frame layout, separate from the list.
     */
    public FragmentAdvancedSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameOnlyBinding frame,
            @NonNull RecyclerView list) {
        this.root = rootView;
        this.frame = frame;
        this.list = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
