package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Search field binding with an input field and three text views.
 */
public final class FragmentChangeNameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final AppCompatTextView firstText;

    @NonNull
    public final AppCompatTextView secondText;

    @NonNull
    public final AppCompatTextView thirdText;

    /**
     * horizontalMiddle and verticalMiddle are required but not stored, so callers cannot reach the
     * guidelines through this binding.
     */
    public FragmentChangeNameBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputField, @NonNull Guideline horizontalMiddle,
            @NonNull Guideline verticalMiddle, @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }
}
