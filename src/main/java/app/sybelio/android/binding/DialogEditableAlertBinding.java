package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for one input field plus four text views.
 */
public final class DialogEditableAlertBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText inputField;

    @NonNull
    public final AppCompatTextView fieldOneText;

    @NonNull
    public final AppCompatTextView fieldTwoText;

    @NonNull
    public final AppCompatTextView fieldThreeText;

    @NonNull
    public final AppCompatTextView fieldFourText;

    /**
     * topGuide and startGuide are accepted but not stored; the four texts are assigned in argument
     * order, one through four.
     */
    public DialogEditableAlertBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText inputField, @NonNull Guideline topGuide,
            @NonNull Guideline startGuide, @NonNull AppCompatTextView fieldOneText,
            @NonNull AppCompatTextView fieldTwoText, @NonNull AppCompatTextView fieldThreeText,
            @NonNull AppCompatTextView fieldFourText) {
        this.rootView = rootView;
        this.inputField = inputField;
        this.fieldOneText = fieldOneText;
        this.fieldTwoText = fieldTwoText;
        this.fieldThreeText = fieldThreeText;
        this.fieldFourText = fieldFourText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }
}
