package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Extended form binding: an input field with label, hint, helper, error and counter texts.
 */
public final class FragmentAuthPhoneBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final AppCompatTextView labelText;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final AppCompatTextView helperText;

    @NonNull
    public final AppCompatTextView errorText;

    @NonNull
    public final AppCompatTextView counterText;

    /**
     * contentBarrier, topGuide and startGuide are taken but not stored, and they sit between the
     * kept views, so argument positions must match exactly.
     */
    public FragmentAuthPhoneBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier contentBarrier, @NonNull AppCompatEditText inputField,
            @NonNull Guideline topGuide, @NonNull Guideline startGuide,
            @NonNull AppCompatTextView labelText, @NonNull AppCompatTextView hintText,
            @NonNull AppCompatTextView helperText, @NonNull AppCompatTextView errorText,
            @NonNull AppCompatTextView counterText) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.labelText = labelText;
        this.hintText = hintText;
        this.helperText = helperText;
        this.errorText = errorText;
        this.counterText = counterText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }
}
