/*
 * Binds the fragment_advanced_settings layout. bind requires the pbLoading view and the rvSettings
 * list, wraps the first in a FrameOnlyBinding, and passes both, with the root, to the constructor.
 * inflate creates the layout with no parent.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * A view binding holding the root, the loading frame binding and the settings RecyclerView.
 */
public final class FragmentAdvancedSettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameOnlyBinding pbLoading;

    @NonNull
    public final RecyclerView rvSettings;

    /**
     * The frame is a nested binding whose own root is a frame layout, separate from the list.
     */
    public FragmentAdvancedSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameOnlyBinding frame,
            @NonNull RecyclerView list) {
        this.root = rootView;
        // The frame argument is stored as pbLoading, the field named after its id.
        this.pbLoading = frame;
        this.rvSettings = list;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentAdvancedSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_advanced_settings, null, false));
    }

    @NonNull
    public static FragmentAdvancedSettingsBinding bind(@NonNull View rootView) {
        View pbLoading = rootView.findViewById(R.id.pbLoading);
        // A missing pbLoading throws before rvSettings is looked up; the message carries the
        // resource name.
        if (pbLoading == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pbLoading));
        RecyclerView rvSettings = rootView.findViewById(R.id.rvSettings);
        if (rvSettings == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvSettings));
        // The cast needs a ConstraintLayout root, or it fails with ClassCastException.
        return new FragmentAdvancedSettingsBinding((ConstraintLayout) rootView, FrameOnlyBinding.bind(pbLoading), rvSettings);
    }
}
