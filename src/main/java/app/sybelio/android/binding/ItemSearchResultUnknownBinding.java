/*
 * Gives typed access to the views of a layout whose root is a ConstraintLayout. bind looks up each
 * child by ID under the given root and throws on the first one it cannot find. It then casts the
 * root and passes everything to the constructor, which keeps the root and four children as public
 * final fields. getRoot hands back that same root, and callers set the icon, button and texts
 * through the fields.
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

import com.google.android.material.button.MaterialButton;

/**
 * Holds an icon, a Material button and two text views in a ConstraintLayout.
 */
public final class ItemSearchResultUnknownBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSearchResultAvatar;

  @NonNull
  public final MaterialButton tvSearchAction;

  @NonNull
  public final AppCompatTextView tvSearchResultName;

  @NonNull
  public final AppCompatTextView tvSearchResultUsername;

  /**
   * The parameter order puts actionButton before the texts. centerGuideline is accepted but not
   * stored.
   */
  public ItemSearchResultUnknownBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull AppCompatImageView iconImage,
      @NonNull MaterialButton actionButton, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.ivSearchResultAvatar = iconImage;
    this.tvSearchAction = actionButton;
    this.tvSearchResultName = titleText;
    this.tvSearchResultUsername = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultUnknownBinding bind(@NonNull View rootView) {
    // The guideline is fetched only to be checked, so a layout without it makes bind throw, even
    // though the constructor drops it.
    Guideline centerGuideline = rootView.findViewById(R.id.centerGuideline);
    // getResourceName gives the full resource name, so the message ends in something like
    // id/centerGuideline; because of the throw, only the first missing view is ever reported.
    if (centerGuideline == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.centerGuideline));
    AppCompatImageView ivSearchResultAvatar = rootView.findViewById(R.id.ivSearchResultAvatar);
    if (ivSearchResultAvatar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivSearchResultAvatar));
    MaterialButton tvSearchAction = rootView.findViewById(R.id.tvSearchAction);
    if (tvSearchAction == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSearchAction));
    AppCompatTextView tvSearchResultName = rootView.findViewById(R.id.tvSearchResultName);
    if (tvSearchResultName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSearchResultName));
    AppCompatTextView tvSearchResultUsername = rootView.findViewById(R.id.tvSearchResultUsername);
    if (tvSearchResultUsername == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvSearchResultUsername));
    // The root is cast only after every child is found, so a missing child is reported before a
    // root that is not a ConstraintLayout would raise ClassCastException.
    return new ItemSearchResultUnknownBinding((ConstraintLayout) rootView, centerGuideline, ivSearchResultAvatar, tvSearchAction, tvSearchResultName, tvSearchResultUsername);
  }
}
