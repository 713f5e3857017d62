package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.sybelio.android.utils.views.ActivityTypesView;

/**
 * Form binding that mixes plain views with a nested IconTextBinding, reached through
 * pickerBinding.
 */
public final class FragmentCheckInBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ActivityTypesView activityTypesView;

  @NonNull
  public final AppCompatEditText inputEditText;

  @NonNull
  public final IconTextBinding pickerBinding;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerBottom;

  /**
   * The constructor parameters are ordered differently from the field declarations. Callers must
   * follow the parameter order, not the field order.
   */
  public FragmentCheckInBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActivityTypesView activityTypesView, @NonNull AppCompatEditText inputEditText,
      @NonNull IconTextBinding pickerBinding, @NonNull AppCompatTextView labelText,
      @NonNull View dividerTop, @NonNull View dividerMiddle, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.activityTypesView = activityTypesView;
    this.inputEditText = inputEditText;
    this.pickerBinding = pickerBinding;
    this.labelText = labelText;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
