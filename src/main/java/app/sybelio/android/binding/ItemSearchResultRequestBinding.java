/*
 * Binds a search-result row under a ConstraintLayout: an avatar image and two text views. bind
 * finds the Guideline and the three visible children by id and throws a NullPointerException
 * naming the first one missing. Only then does it cast the root and build the binding. Callers use
 * the final fields and getRoot instead of searching the tree.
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
 * Holds an icon with a title and a subtitle in a ConstraintLayout.
 */
public final class ItemSearchResultRequestBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSearchResultAvatar;

  @NonNull
  public final AppCompatTextView tvSearchResultName;

  @NonNull
  public final AppCompatTextView tvSearchResultUsername;

  /**
   * centerGuideline is taken as an argument but never stored. Only the icon and the two texts are
   * kept as fields.
   */
  public ItemSearchResultRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    // Arguments map by position: iconImage goes to ivSearchResultAvatar, titleText to
    // tvSearchResultName and subtitleText to tvSearchResultUsername. The two texts share a type,
    // so swapping them would still compile.
    this.rootView = rootView;
    this.ivSearchResultAvatar = iconImage;
    this.tvSearchResultName = titleText;
    this.tvSearchResultUsername = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    // This returns the same object bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static ItemSearchResultRequestBinding bind(@NonNull View rootView) {
    Guideline centerGuideline = rootView.findViewById(R.id.centerGuideline);
    if (centerGuideline == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.centerGuideline));
    // Each lookup searches rootView and its descendants, so the id may sit at any depth below the
    // root.
    AppCompatImageView ivSearchResultAvatar = rootView.findViewById(R.id.ivSearchResultAvatar);
    if (ivSearchResultAvatar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivSearchResultAvatar));
    AppCompatTextView tvSearchResultName = rootView.findViewById(R.id.tvSearchResultName);
    if (tvSearchResultName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSearchResultName));
    AppCompatTextView tvSearchResultUsername = rootView.findViewById(R.id.tvSearchResultUsername);
    if (tvSearchResultUsername == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSearchResultUsername));
    // Casting last means a wrong root type throws ClassCastException only after every child has
    // been found.
    return new ItemSearchResultRequestBinding((ConstraintLayout) rootView, centerGuideline, ivSearchResultAvatar, tvSearchResultName, tvSearchResultUsername);
  }
}
