package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps a nested FrameOnlyBinding, not a raw view, so the inner layout's views are reached through
 * innerBinding.
 */
public final class ListWithInnerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameOnlyBinding innerBinding;

  @NonNull
  public final RecyclerView itemsList;

  public ListWithInnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameOnlyBinding innerBinding, @NonNull RecyclerView itemsList) {
    this.rootView = rootView;
    this.innerBinding = innerBinding;
    this.itemsList = itemsList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
