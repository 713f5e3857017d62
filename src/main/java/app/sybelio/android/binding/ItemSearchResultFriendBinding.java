/*
 * Binds a search-result row: a ConstraintLayout root with an avatar image and two text views. bind
 * also requires a Guideline and looks up all four children by id in order. It throws a
 * NullPointerException naming the first one missing. When all four are present it casts the root
 * and calls the constructor, whose final fields then give direct access to the views.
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
 * Has the same shape as ItemSearchResultRequestBinding but is a separate type, so the two cannot be swapped
 * where one of them is declared.
 */
public final class ItemSearchResultFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSearchResultAvatar;

  @NonNull
  public final AppCompatTextView tvSearchResultName;

  @NonNull
  public final AppCompatTextView tvSearchResultUsername;

  /**
   * centerGuideline is not stored. The binding only exposes the icon and the two text views.
   */
  public ItemSearchResultFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    // Arguments are not null-checked here. Only bind verifies them, so a binding built directly
    // can carry null fields.
    this.rootView = rootView;
    this.ivSearchResultAvatar = iconImage;
    // titleText and subtitleText share a type, so only their order decides which one becomes
    // tvSearchResultName and which becomes tvSearchResultUsername, and a swap would still compile.
    this.tvSearchResultName = titleText;
    this.tvSearchResultUsername = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultFriendBinding bind(@NonNull View rootView) {
    Guideline centerGuideline = rootView.findViewById(R.id.centerGuideline);
    if (centerGuideline == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.centerGuideline));
    AppCompatImageView ivSearchResultAvatar = rootView.findViewById(R.id.ivSearchResultAvatar);
    if (ivSearchResultAvatar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivSearchResultAvatar));
    AppCompatTextView tvSearchResultName = rootView.findViewById(R.id.tvSearchResultName);
    if (tvSearchResultName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSearchResultName));
    AppCompatTextView tvSearchResultUsername = rootView.findViewById(R.id.tvSearchResultUsername);
    if (tvSearchResultUsername == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSearchResultUsername));
    // The cast of rootView runs after the four lookups, so a wrong root type shows up as
    // ClassCastException at this line.
    return new ItemSearchResultFriendBinding((ConstraintLayout) rootView, centerGuideline, ivSearchResultAvatar, tvSearchResultName, tvSearchResultUsername);
  }
}
