/*
 * Gives typed access to the fragment_map layout: six image views, two SegmentedButton segments
 * with their SegmentedButtonGroup, and a ConstraintLayout root. inflate inflates the layout with
 * no parent and passes the result to bind. bind verifies eleven IDs in a fixed order and throws a
 * NullPointerException naming the first missing one, so the constructor never runs on an
 * incomplete tree. The constructor then keeps ten of its twelve arguments as public final fields.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

/**
 * Holds six icons and a segmented button group with its two segments.
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivActivityTypeBorderCenter;

  @NonNull
  public final AppCompatImageView ivActivityTypeBorderStart;

  @NonNull
  public final AppCompatImageView ivActivityTypeBorderEnd;

  @NonNull
  public final AppCompatImageView ivActivityTypeCenter;

  @NonNull
  public final AppCompatImageView ivActivityTypeStart;

  @NonNull
  public final AppCompatImageView ivActivityTypeEnd;

  @NonNull
  public final SegmentedButton sbFriends;

  @NonNull
  public final SegmentedButton sbEveryone;

  @NonNull
  public final SegmentedButtonGroup sbgCheckin;

  /**
   * centerGuideline and divider are accepted but not stored. divider is typed as a
   * FragmentContainerView and cannot be reached after construction.
   */
  public FragmentMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatImageView iconTwo, @NonNull AppCompatImageView iconThree,
      @NonNull AppCompatImageView iconFour, @NonNull AppCompatImageView iconFive,
      @NonNull AppCompatImageView iconSix, @NonNull FragmentContainerView divider,
      @NonNull SegmentedButton firstSegment, @NonNull SegmentedButton secondSegment,
      @NonNull SegmentedButtonGroup segmentGroup) {
    this.rootView = rootView;
    // Icons are assigned by position: iconOne to iconSix become the border-center, border-start,
    // border-end, center, start and end views, in that order, matching the argument order used in
    // bind.
    this.ivActivityTypeBorderCenter = iconOne;
    this.ivActivityTypeBorderStart = iconTwo;
    this.ivActivityTypeBorderEnd = iconThree;
    this.ivActivityTypeCenter = iconFour;
    this.ivActivityTypeStart = iconFive;
    this.ivActivityTypeEnd = iconSix;
    // firstSegment and secondSegment become sbFriends and sbEveryone, so swapping those two
    // arguments in bind would swap which segment each field names.
    this.sbFriends = firstSegment;
    this.sbEveryone = secondSegment;
    this.sbgCheckin = segmentGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned view is not attached to any parent, so the caller must add getRoot() to its own
    // hierarchy.
    return bind(inflater.inflate(R.layout.fragment_map, null, false));
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    // centerGuideline is required even though no field keeps it, so removing it from the layout
    // makes bind throw here before any image is checked.
    Guideline centerGuideline = rootView.findViewById(R.id.centerGuideline);
    if (centerGuideline == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.centerGuideline));
    AppCompatImageView ivActivityTypeBorderCenter = rootView.findViewById(R.id.ivActivityTypeBorderCenter);
    if (ivActivityTypeBorderCenter == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivActivityTypeBorderCenter));
    AppCompatImageView ivActivityTypeBorderStart = rootView.findViewById(R.id.ivActivityTypeBorderStart);
    if (ivActivityTypeBorderStart == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivActivityTypeBorderStart));
    AppCompatImageView ivActivityTypeBorderEnd = rootView.findViewById(R.id.ivActivityTypeBorderEnd);
    if (ivActivityTypeBorderEnd == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivActivityTypeBorderEnd));
    AppCompatImageView ivActivityTypeCenter = rootView.findViewById(R.id.ivActivityTypeCenter);
    if (ivActivityTypeCenter == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivActivityTypeCenter));
    AppCompatImageView ivActivityTypeStart = rootView.findViewById(R.id.ivActivityTypeStart);
    if (ivActivityTypeStart == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivActivityTypeStart));
    AppCompatImageView ivActivityTypeEnd = rootView.findViewById(R.id.ivActivityTypeEnd);
    if (ivActivityTypeEnd == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivActivityTypeEnd));
    // The view under ID map is found as a FragmentContainerView and passed in the divider slot; if
    // it is missing, binding stops just as it would for a missing field view.
    FragmentContainerView map = rootView.findViewById(R.id.map);
    if (map == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.map));
    SegmentedButton sbFriends = rootView.findViewById(R.id.sbFriends);
    if (sbFriends == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sbFriends));
    SegmentedButton sbEveryone = rootView.findViewById(R.id.sbEveryone);
    if (sbEveryone == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sbEveryone));
    SegmentedButtonGroup sbgCheckin = rootView.findViewById(R.id.sbgCheckin);
    if (sbgCheckin == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sbgCheckin));
    // The ConstraintLayout cast is evaluated only after all eleven lookups pass, so a wrong root
    // type shows up as a ClassCastException, not as a missing-ID message.
    return new FragmentMapBinding((ConstraintLayout) rootView, centerGuideline, ivActivityTypeBorderCenter, ivActivityTypeBorderStart, ivActivityTypeBorderEnd, ivActivityTypeCenter, ivActivityTypeStart, ivActivityTypeEnd, map, sbFriends, sbEveryone, sbgCheckin);
  }
}
