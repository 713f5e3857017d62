package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * FragmentAuthEmailBinding is a binding class for form item layout.
 */
public final class FragmentAuthEmailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatEditText input;

    @NonNull
    public final AppCompatTextView label1;

    @NonNull
    public final AppCompatTextView label2;

    @NonNull
    public final AppCompatTextView label3;

    @NonNull
    public final AppCompatTextView label4;

    /**
     * The four labels are kept in the order given, so swapping arguments silently swaps labels.
     */
    public FragmentAuthEmailBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText input,
            @NonNull AppCompatTextView label1, @NonNull AppCompatTextView label2,
            @NonNull AppCompatTextView label3, @NonNull AppCompatTextView label4) {
        this.root = rootView;
        this.input = input;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
