/*
 * Binds a location-history row under a ConstraintLayout: an activity image, a delete image and
 * three text views. bind walks the ids in a fixed order and throws a NullPointerException with the
 * resource name at the first missing child. Once all six are found, it passes everything to the
 * constructor. The resulting final fields give callers direct access without further tree
 * searches.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Binding with two images and three texts under a ConstraintLayout.
 */
public final class ItemLocationHistoryBinding implements ViewBinding {
    /**
     * This is the object getRoot returns, the same reference bind was given, not a copy.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivLocationHistoryActivity;

    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatTextView tvLocationHistoryTitle;

    @NonNull
    public final AppCompatTextView tvLocationHistoryDetails;

    @NonNull
    public final AppCompatTextView tvLocationCaption;

    /**
     * centralLine is required but not kept; only the images and the texts become fields.
     */
    public ItemLocationHistoryBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline centralLine, @NonNull AppCompatImageView leftImage,
            @NonNull AppCompatImageView rightImage, @NonNull AppCompatTextView titleText,
            @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView valueText) {
        // Three AppCompatTextView arguments follow each other, so their order alone decides which
        // field gets which view: titleText goes to tvLocationHistoryTitle, subtitleText to
        // tvLocationHistoryDetails and valueText to tvLocationCaption.
        this.rootView = rootView;
        this.ivLocationHistoryActivity = leftImage;
        this.ivDelete = rightImage;
        this.tvLocationHistoryTitle = titleText;
        this.tvLocationHistoryDetails = subtitleText;
        this.tvLocationCaption = valueText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout root.
        return rootView;
    }

    @NonNull
    public static ItemLocationHistoryBinding bind(@NonNull View rootView) {
        // Each lookup searches the root and its descendants, so a view with this id anywhere in
        // the tree satisfies it.
        Guideline centralLine = rootView.findViewById(R.id.centralLine);
        if (centralLine == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.centralLine));
        AppCompatImageView ivLocationHistoryActivity = rootView.findViewById(R.id.ivLocationHistoryActivity);
        if (ivLocationHistoryActivity == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivLocationHistoryActivity));
        // Example: if ivDelete is absent, the two earlier lookups succeed, this check throws, and
        // the three text views are never looked up.
        AppCompatImageView ivDelete = rootView.findViewById(R.id.ivDelete);
        if (ivDelete == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivDelete));
        AppCompatTextView tvLocationHistoryTitle = rootView.findViewById(R.id.tvLocationHistoryTitle);
        if (tvLocationHistoryTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvLocationHistoryTitle));
        AppCompatTextView tvLocationHistoryDetails = rootView.findViewById(R.id.tvLocationHistoryDetails);
        if (tvLocationHistoryDetails == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvLocationHistoryDetails));
        AppCompatTextView tvLocationCaption = rootView.findViewById(R.id.tvLocationCaption);
        if (tvLocationCaption == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvLocationCaption));
        // The cast of rootView comes last and throws ClassCastException if the root is another
        // view type.
        return new ItemLocationHistoryBinding((ConstraintLayout) rootView, centralLine, ivLocationHistoryActivity, ivDelete, tvLocationHistoryTitle, tvLocationHistoryDetails, tvLocationCaption);
    }
}
