/*
 * Binds a message row with a FrameLayout root and two text views. bind checks both by id, throws
 * at the first one missing, and otherwise builds the binding.
 */
package app.sybelio.android.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Holds the views of one inflated layout whose root is a FrameLayout. Fields are final and set
 * once, so a binding always reflects the view tree it was built from.
 */
public final class ItemMineMessageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvMessageTime;

  /**
   * Argument position alone decides that titleText becomes tvMessage and subtitleText becomes
   * tvMessageTime.
   */
  public ItemMineMessageBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.tvMessage = titleText;
    this.tvMessageTime = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineMessageBinding bind(@NonNull View rootView) {
    // The message text is looked up before the time, so a layout missing both reports tvMessage.
    AppCompatTextView tvMessage = rootView.findViewById(R.id.tvMessage);
    if (tvMessage == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMessage));
    AppCompatTextView tvMessageTime = rootView.findViewById(R.id.tvMessageTime);
    if (tvMessageTime == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvMessageTime));
    // The root is cast last, so a root that is not a FrameLayout throws ClassCastException only
    // after both children are found.
    return new ItemMineMessageBinding((FrameLayout) rootView, tvMessage, tvMessageTime);
  }
}
