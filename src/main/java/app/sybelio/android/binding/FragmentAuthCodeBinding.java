package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Form binding with one editable field plus label, hint and error texts.
 */
public final class FragmentAuthCodeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final AppCompatTextView errorText;

    /**
     * topGuide and endGuide are required yet discarded; they are not reachable through this
     * binding.
     */
    public FragmentAuthCodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputField, @NonNull Guideline topGuide,
            @NonNull Guideline endGuide, @NonNull AppCompatTextView labelText,
            @NonNull AppCompatTextView hintText, @NonNull AppCompatTextView errorText) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.labelText = labelText;
        this.hintText = hintText;
        this.errorText = errorText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }
}
