/*
 * Inflates or binds a layout with a nested frame-only layout and a RecyclerView, exposing the
 * nested part as its own FrameOnlyBinding. inflate only creates the views and delegates to bind,
 * which does every lookup, so an existing view can also be bound directly.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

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

  @NonNull
  public static ListWithInnerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller places getRoot() in its container.
    return bind(inflater.inflate(R.layout.list_with_inner, null, false));
  }

  @NonNull
  public static ListWithInnerBinding bind(@NonNull View rootView) {
    // Checked first, so if both views are absent the exception names innerBinding.
    View innerBinding = rootView.findViewById(R.id.innerBinding);
    if (innerBinding == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.innerBinding));
    RecyclerView itemsList = rootView.findViewById(R.id.itemsList);
    if (itemsList == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.itemsList));
    // rootView must itself be a ConstraintLayout, or the cast throws.
    return new ListWithInnerBinding((ConstraintLayout) rootView, FrameOnlyBinding.bind(innerBinding), itemsList);
  }
}
