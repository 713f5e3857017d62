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
 * Holds two icons, two lists, a title and a nested FrameOnlyBinding.
 */
public final class FragmentAuthCountryCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final FrameOnlyBinding innerBinding;

  @NonNull
  public final RecyclerView listOne;

  @NonNull
  public final RecyclerView listTwo;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * bottomContainer is needed to construct the binding but is not kept. Only the other arguments
   * are stored as fields.
   */
  public FragmentAuthCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomContainer, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatImageView iconTwo, @NonNull FrameOnlyBinding innerBinding,
      @NonNull RecyclerView listOne, @NonNull RecyclerView listTwo,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.innerBinding = innerBinding;
    this.listOne = listOne;
    this.listTwo = listTwo;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
