/*
 * Binds a profile-option row: a ConstraintLayout root with two images and one text view. bind
 * looks each one up by id and throws a NullPointerException naming the first one missing.
 * Otherwise it passes them straight to the constructor, which stores every argument it receives.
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
 * Holds a ConstraintLayout root with two images and a caption. The references stay fixed for the
 * binding's lifetime.
 */
public final class ItemProfileOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddFriend;

  @NonNull
  public final AppCompatImageView ivForward;

  @NonNull
  public final AppCompatTextView menuItemGames;

  /**
   * Both images have the same type, so argument order alone decides that leftImage becomes
   * ivAddFriend and rightImage becomes ivForward.
   */
  public ItemProfileOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage,
      @NonNull AppCompatTextView caption) {
    this.rootView = rootView;
    this.ivAddFriend = leftImage;
    this.ivForward = rightImage;
    this.menuItemGames = caption;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileOptionBinding bind(@NonNull View rootView) {
    // Example: a layout that holds ivForward and menuItemGames but not ivAddFriend throws here,
    // naming ivAddFriend, before the other two are searched.
    AppCompatImageView ivAddFriend = rootView.findViewById(R.id.ivAddFriend);
    if (ivAddFriend == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivAddFriend));
    AppCompatImageView ivForward = rootView.findViewById(R.id.ivForward);
    if (ivForward == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivForward));
    AppCompatTextView menuItemGames = rootView.findViewById(R.id.menuItemGames);
    if (menuItemGames == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.menuItemGames));
    // The cast comes last, and a root that is not a ConstraintLayout throws ClassCastException.
    return new ItemProfileOptionBinding((ConstraintLayout) rootView, ivAddFriend, ivForward, menuItemGames);
  }
}
