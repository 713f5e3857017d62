/*
 * Binds one icon and one text view under a ConstraintLayout root. bind looks each one up by ID in
 * that order and fails with NullPointerException on the first one missing. It then casts the root
 * and builds the binding, whose fields callers fill afterwards.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * The simplest row binding here, holding one icon and one title in a ConstraintLayout.
 */
public final class ItemStatisticBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStatistic;

  @NonNull
  public final AppCompatTextView tvStatistic;

  public ItemStatisticBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.ivStatistic = iconImage;
    this.tvStatistic = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticBinding bind(@NonNull View rootView) {
    // If both views are missing, only ivStatistic is named in the exception, because the lookups
    // run in order and stop at the first throw.
    AppCompatImageView ivStatistic = rootView.findViewById(R.id.ivStatistic);
    if (ivStatistic == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivStatistic));
    AppCompatTextView tvStatistic = rootView.findViewById(R.id.tvStatistic);
    if (tvStatistic == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvStatistic));
    // Casting the root can still throw ClassCastException after both lookups succeed.
    return new ItemStatisticBinding((ConstraintLayout) rootView, ivStatistic, tvStatistic);
  }
}
