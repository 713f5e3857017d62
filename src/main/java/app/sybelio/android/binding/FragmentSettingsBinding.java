/*
 * Binds the fragment_settings layout, a RecyclerView and a text view inside a ConstraintLayout
 * root. inflate inflates the layout without a parent and passes it to bind, which requires both
 * child IDs and throws a NullPointerException naming the first missing one.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * FragmentSettingsBinding is a binding class for recycler view with a title layout.
 */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * Binding for a list under a caption text.
     */
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final RecyclerView rvSettings;
    @NonNull
    public final AppCompatTextView tvAppVersion;

    /**
     * All three views are required; the caller looks them up before construction.
     */
    public FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull RecyclerView list,
                                 @NonNull AppCompatTextView caption) {
        this.root = rootView;
        this.rvSettings = list;
        this.tvAppVersion = caption;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back unattached, so the caller must add it to a container.
        return bind(inflater.inflate(R.layout.fragment_settings, null, false));
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View rootView) {
        // The list is checked before the text, so if both are missing the message names
        // rvSettings.
        RecyclerView rvSettings = rootView.findViewById(R.id.rvSettings);
        if (rvSettings == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvSettings));
        AppCompatTextView tvAppVersion = rootView.findViewById(R.id.tvAppVersion);
        if (tvAppVersion == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvAppVersion));
        // The root is not looked up but cast directly, so any root other than a ConstraintLayout
        // throws ClassCastException after both lookups have passed.
        return new FragmentSettingsBinding((ConstraintLayout) rootView, rvSettings, tvAppVersion);
    }
}
