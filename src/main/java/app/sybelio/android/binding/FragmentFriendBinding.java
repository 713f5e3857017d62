package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a title row with two icons, a list and a footer text.
 */
public final class FragmentFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * topContainer is required by the constructor but not kept. Only the views listed as fields can
   * be reached afterwards.
   */
  public FragmentFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier topContainer, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
      @NonNull RecyclerView itemsList, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.itemsList = itemsList;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
