/*
 * Binds the dialog_editable_alert layout. bind requires an input field, two guidelines and four
 * text views by id, then hands them to the constructor, which keeps the input and the texts.
 * inflate creates the layout with no parent. The root is held in a field named rootView, unlike
 * the root field of the other bindings.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Binding for one input field plus four text views.
 */
public final class DialogEditableAlertBinding implements ViewBinding {
    /**
     * Returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The edit text with id etInput.
     */
    @NonNull
    public final AppCompatEditText etInput;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvContent;

    /**
     * Filled from the third text argument, which bind takes from id tvNegativeButton.
     */
    @NonNull
    public final AppCompatTextView tvNegativeButton;

    /**
     * Filled from the fourth text argument, which bind takes from id tvPositiveButton.
     */
    @NonNull
    public final AppCompatTextView tvPositiveButton;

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
        this.etInput = inputField;
        this.tvTitle = fieldOneText;
        this.tvContent = fieldTwoText;
        this.tvNegativeButton = fieldThreeText;
        this.tvPositiveButton = fieldFourText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }

    @NonNull
    public static DialogEditableAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is inflated unattached, so the caller places getRoot.
        return bind(inflater.inflate(R.layout.dialog_editable_alert, null, false));
    }

    @NonNull
    public static DialogEditableAlertBinding bind(@NonNull View rootView) {
        // Lookups run top to bottom. The first missing id throws a NullPointerException with its
        // resource name, and no binding is made.
        AppCompatEditText etInput = rootView.findViewById(R.id.etInput);
        if (etInput == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etInput));
        // Both guidelines must exist for binding to succeed, although the constructor does not
        // keep them; a layout without topGuide throws here.
        Guideline topGuide = rootView.findViewById(R.id.topGuide);
        if (topGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topGuide));
        Guideline startGuide = rootView.findViewById(R.id.startGuide);
        if (startGuide == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.startGuide));
        AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        AppCompatTextView tvContent = rootView.findViewById(R.id.tvContent);
        if (tvContent == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvContent));
        AppCompatTextView tvNegativeButton = rootView.findViewById(R.id.tvNegativeButton);
        if (tvNegativeButton == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvNegativeButton));
        AppCompatTextView tvPositiveButton = rootView.findViewById(R.id.tvPositiveButton);
        if (tvPositiveButton == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvPositiveButton));
        // Argument order sets the fields. tvTitle becomes fieldOneText and so this.tvTitle, and
        // tvNegativeButton becomes fieldThreeText and so this.tvNegativeButton. Swapping two text
        // arguments here would swap those fields.
        return new DialogEditableAlertBinding((ConstraintLayout) rootView, etInput, topGuide, startGuide, tvTitle, tvContent, tvNegativeButton, tvPositiveButton);
    }
}
