package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Has the same structure as ListWithInnerBinding, with a nested FrameOnlyBinding and a list, but
 * is a separate type.
 */
public final class FragmentFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameOnlyBinding innerBinding;

  @NonNull
  public final RecyclerView itemsList;

  public FragmentFriendsBinding(@NonNull ConstraintLayout rootView,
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
