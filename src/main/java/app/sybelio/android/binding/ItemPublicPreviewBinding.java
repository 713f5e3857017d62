/*
 * Binds a story-preview row under a ConstraintLayout: four images, two text views and a divider,
 * plus a Barrier and a Guideline that must exist but are not kept. bind resolves all nine children
 * in the same order the constructor takes them and throws a NullPointerException with the resource
 * name of the first one absent. Only after every lookup passes is the root cast and the binding
 * built, so bind never returns a partial binding.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Holds a grid of four images, two texts and a divider.
 */
public final class ItemPublicPreviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivStory;

  @NonNull
  public final AppCompatImageView ivStoryPortrait;

  @NonNull
  public final AppCompatImageView ivStoryActivity;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView tvStoryTitle;

  @NonNull
  public final AppCompatTextView tvStoryTime;

  @NonNull
  public final View divider;

  /**
   * bottomContainer and centerGuideline are accepted but not stored, so callers cannot reach them
   * through this binding. They still have to be passed so the argument order stays fixed.
   */
  public ItemPublicPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier bottomContainer,
      @NonNull Guideline centerGuideline, @NonNull AppCompatImageView imageOne,
      @NonNull AppCompatImageView imageTwo, @NonNull AppCompatImageView imageThree,
      @NonNull AppCompatImageView imageFour, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull View divider) {
    // With four AppCompatImageView parameters in a row, the compiler cannot flag a reordering.
    // imageOne through imageFour land in ivStory, ivStoryPortrait, ivStoryActivity and ivClose
    // respectively.
    this.rootView = rootView;
    this.ivStory = imageOne;
    this.ivStoryPortrait = imageTwo;
    this.ivStoryActivity = imageThree;
    this.ivClose = imageFour;
    this.tvStoryTitle = titleText;
    this.tvStoryTime = subtitleText;
    // divider is a plain View, so this field accepts whatever view type carries the divider id.
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPublicPreviewBinding bind(@NonNull View rootView) {
    // The Barrier and the Guideline are checked first, so if either is missing none of the visible
    // children are looked up.
    Barrier bottomContainer = rootView.findViewById(R.id.bottomContainer);
    if (bottomContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomContainer));
    Guideline centerGuideline = rootView.findViewById(R.id.centerGuideline);
    if (centerGuideline == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.centerGuideline));
    // findViewById's generic return assigns each found view to its declared type. A view of the
    // wrong class with this id throws ClassCastException on the assignment rather than reaching
    // the null check.
    AppCompatImageView ivStory = rootView.findViewById(R.id.ivStory);
    if (ivStory == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivStory));
    AppCompatImageView ivStoryPortrait = rootView.findViewById(R.id.ivStoryPortrait);
    if (ivStoryPortrait == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivStoryPortrait));
    AppCompatImageView ivStoryActivity = rootView.findViewById(R.id.ivStoryActivity);
    if (ivStoryActivity == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivStoryActivity));
    AppCompatImageView ivClose = rootView.findViewById(R.id.ivClose);
    if (ivClose == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivClose));
    AppCompatTextView tvStoryTitle = rootView.findViewById(R.id.tvStoryTitle);
    if (tvStoryTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvStoryTitle));
    AppCompatTextView tvStoryTime = rootView.findViewById(R.id.tvStoryTime);
    if (tvStoryTime == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvStoryTime));
    View divider = rootView.findViewById(R.id.divider);
    if (divider == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.divider));
    // Example: a tree holding all nine ids under a ConstraintLayout root yields a binding whose
    // getRoot returns that same root and whose seven fields point at the views that were found.
    return new ItemPublicPreviewBinding((ConstraintLayout) rootView, bottomContainer, centerGuideline, ivStory, ivStoryPortrait, ivStoryActivity, ivClose, tvStoryTitle, tvStoryTime, divider);
  }
}
