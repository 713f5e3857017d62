/*
 * Exposes the views of the fragment_check_in layout, including a nested IconTextBinding for the
 * view with ID layoutCamera. bind looks up seven children by ID, throws on the first missing one,
 * wraps layoutCamera through IconTextBinding.bind and builds the binding. inflate inflates a
 * detached tree and calls bind. Every looked-up view is kept, and the three dividers are plain
 * Views.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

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
  public final AppCompatEditText etCaption;

  /**
   * Stored from the constructor's pickerBinding parameter, so the nested views are reached through
   * layoutCamera, not through any field named after that parameter.
   */
  @NonNull
  public final IconTextBinding layoutCamera;

  @NonNull
  public final AppCompatTextView tvCheckInDescription;

  /**
   * The dividers are typed as plain View, so bind only requires them to exist, not to be any
   * particular widget class.
   */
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
    // inputEditText is stored as etCaption, and labelText later as tvCheckInDescription.
    this.etCaption = inputEditText;
    this.layoutCamera = pickerBinding;
    this.tvCheckInDescription = labelText;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_check_in, null, false));
  }

  @NonNull
  public static FragmentCheckInBinding bind(@NonNull View rootView) {
    ActivityTypesView activityTypesView = rootView.findViewById(R.id.activityTypesView);
    if (activityTypesView == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.activityTypesView));
    AppCompatEditText etCaption = rootView.findViewById(R.id.etCaption);
    if (etCaption == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.etCaption));
    // Fetched as a plain View because it is wrapped by IconTextBinding.bind in the final call
    // instead of being stored directly.
    View layoutCamera = rootView.findViewById(R.id.layoutCamera);
    if (layoutCamera == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.layoutCamera));
    AppCompatTextView tvCheckInDescription = rootView.findViewById(R.id.tvCheckInDescription);
    if (tvCheckInDescription == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvCheckInDescription));
    // All three dividers are required; a layout missing any of them fails with that view's
    // resource name in the message.
    View dividerTop = rootView.findViewById(R.id.dividerTop);
    if (dividerTop == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.dividerTop));
    View dividerMiddle = rootView.findViewById(R.id.dividerMiddle);
    if (dividerMiddle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.dividerMiddle));
    View dividerBottom = rootView.findViewById(R.id.dividerBottom);
    if (dividerBottom == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.dividerBottom));
    // Arguments are evaluated left to right, so the ConstraintLayout cast runs before
    // IconTextBinding.bind. Any exception from the nested bind comes out of this method before the
    // constructor is called.
    return new FragmentCheckInBinding((ConstraintLayout) rootView, activityTypesView, etCaption, IconTextBinding.bind(layoutCamera), tvCheckInDescription, dividerTop, dividerMiddle, dividerBottom);
  }
}
