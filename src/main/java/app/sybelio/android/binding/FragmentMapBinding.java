package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.addisonelliott.segmentedbutton.SegmentedButton;
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup;

/**
 * Holds six icons and a segmented button group with its two segments.
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconOne;

  @NonNull
  public final AppCompatImageView iconTwo;

  @NonNull
  public final AppCompatImageView iconThree;

  @NonNull
  public final AppCompatImageView iconFour;

  @NonNull
  public final AppCompatImageView iconFive;

  @NonNull
  public final AppCompatImageView iconSix;

  @NonNull
  public final SegmentedButton firstSegment;

  @NonNull
  public final SegmentedButton secondSegment;

  @NonNull
  public final SegmentedButtonGroup segmentGroup;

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
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.firstSegment = firstSegment;
    this.secondSegment = secondSegment;
    this.segmentGroup = segmentGroup;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
