/*
 * Binds the dialog_rate_app layout. bind requires a title, a message and three answer texts by id
 * and passes them, in that order, to the constructor, which stores each under the same name.
 * inflate creates the layout with no parent.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Binding for the rate-app dialog: a title, a message and three answers.
 */
public final class DialogRateAppBinding implements ViewBinding {
    /**
     * The ConstraintLayout root, returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final AppCompatTextView tvContent;

    /**
     * The text view with id tvRateAppPositiveAnswer; the negative and later answers follow the
     * same id-to-field naming.
     */
    @NonNull
    public final AppCompatTextView tvRateAppPositiveAnswer;

    @NonNull
    public final AppCompatTextView tvRateAppNegativeAnswer;

    @NonNull
    public final AppCompatTextView tvRateAppLater;

    /**
     * All five texts share one type, so the compiler cannot catch two swapped arguments; the order
     * here must match the call in bind.
     */
    public DialogRateAppBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvContent,
            @NonNull AppCompatTextView tvRateAppPositiveAnswer,
            @NonNull AppCompatTextView tvRateAppNegativeAnswer,
            @NonNull AppCompatTextView tvRateAppLater) {
        this.root = rootView;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvRateAppPositiveAnswer = tvRateAppPositiveAnswer;
        this.tvRateAppNegativeAnswer = tvRateAppNegativeAnswer;
        this.tvRateAppLater = tvRateAppLater;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DialogRateAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Unattached inflation, so the caller places getRoot.
        return bind(inflater.inflate(R.layout.dialog_rate_app, null, false));
    }

    @NonNull
    public static DialogRateAppBinding bind(@NonNull View rootView) {
        AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
        // Each lookup throws as soon as its view is missing, naming that id, and the later lookups
        // do not run.
        if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
        AppCompatTextView tvContent = rootView.findViewById(R.id.tvContent);
        if (tvContent == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvContent));
        AppCompatTextView tvRateAppPositiveAnswer = rootView.findViewById(R.id.tvRateAppPositiveAnswer);
        if (tvRateAppPositiveAnswer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvRateAppPositiveAnswer));
        AppCompatTextView tvRateAppNegativeAnswer = rootView.findViewById(R.id.tvRateAppNegativeAnswer);
        if (tvRateAppNegativeAnswer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvRateAppNegativeAnswer));
        AppCompatTextView tvRateAppLater = rootView.findViewById(R.id.tvRateAppLater);
        if (tvRateAppLater == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvRateAppLater));
        // The root cast needs a ConstraintLayout, or it fails with ClassCastException.
        return new DialogRateAppBinding((ConstraintLayout) rootView, tvTitle, tvContent,
                tvRateAppPositiveAnswer, tvRateAppNegativeAnswer, tvRateAppLater);
    }
}
