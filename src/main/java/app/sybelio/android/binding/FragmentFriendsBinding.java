/*
 * Binds the fragment_friends layout: a nested loading view wrapped in its own FrameOnlyBinding,
 * and a RecyclerView, both under a ConstraintLayout root. inflate inflates the layout without a
 * parent and delegates to bind, which checks both IDs before building anything.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Has the same structure as ListWithInnerBinding, with a nested FrameOnlyBinding and a list, but
 * is a separate type.
 */
public final class FragmentFriendsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameOnlyBinding pbLoading;

  @NonNull
  public final RecyclerView rvFriends;

  public FragmentFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameOnlyBinding innerBinding, @NonNull RecyclerView itemsList) {
    this.rootView = rootView;
    this.pbLoading = innerBinding;
    this.rvFriends = itemsList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_friends, null, false));
  }

  @NonNull
  public static FragmentFriendsBinding bind(@NonNull View rootView) {
    // pbLoading is looked up as a plain View and handed to FrameOnlyBinding.bind, so any type or
    // child checks on it follow that class's rules, not this one's.
    View pbLoading = rootView.findViewById(R.id.pbLoading);
    if (pbLoading == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pbLoading));
    RecyclerView rvFriends = rootView.findViewById(R.id.rvFriends);
    if (rvFriends == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvFriends));
    // FrameOnlyBinding.bind runs only after both null checks have passed, because it is evaluated
    // as a constructor argument in this final statement.
    return new FragmentFriendsBinding((ConstraintLayout) rootView, FrameOnlyBinding.bind(pbLoading), rvFriends);
  }
}
