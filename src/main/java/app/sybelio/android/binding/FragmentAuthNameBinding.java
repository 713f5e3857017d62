package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Simple form binding with one input field and three texts.
 */
public final class FragmentAuthNameBinding implements ViewBinding {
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
     * topGuide and startGuide are accepted but dropped; the texts are assigned first, second and
     * third, in argument order.
     */
    public FragmentAuthNameBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputField, @NonNull Guideline topGuide,
            @NonNull Guideline startGuide, @NonNull AppCompatTextView firstText,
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
