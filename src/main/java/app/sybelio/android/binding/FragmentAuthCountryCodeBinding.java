/*
 * Exposes the views of fragment_auth_country_code, including a nested binding for the view with ID
 * pbLoading. bind looks up each required child, wraps the pbLoading view with
 * FrameOnlyBinding.bind, and passes everything to the constructor. inflate inflates a detached
 * tree and calls bind. The Barrier is required for binding but is not retained, so only the icons,
 * lists, title and nested binding are reachable afterwards.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.dopamine.android.R;

/**
 * Holds two icons, two lists, a title and a nested FrameOnlyBinding.
 */
public final class FragmentAuthCountryCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivArrowBack;

  @NonNull
  public final AppCompatImageView iconTwo;

  /**
   * Built by FrameOnlyBinding.bind from the view with ID pbLoading, so that view's contents are
   * reached through this nested binding rather than as a plain view.
   */
  @NonNull
  public final FrameOnlyBinding pbLoading;

  @NonNull
  public final RecyclerView rvCountryCodes;

  @NonNull
  public final RecyclerView listTwo;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * bottomContainer is needed to construct the binding but is not kept. Only the other arguments
   * are stored as fields.
   */
  public FragmentAuthCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomContainer, @NonNull AppCompatImageView iconOne,
      @NonNull AppCompatImageView iconTwo, @NonNull FrameOnlyBinding innerBinding,
      @NonNull RecyclerView listOne, @NonNull RecyclerView listTwo,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    // The iconOne, listOne and titleText parameters land in ivArrowBack, rvCountryCodes and
    // tvTitle; bind passes the views with those same IDs.
    this.ivArrowBack = iconOne;
    this.iconTwo = iconTwo;
    this.pbLoading = innerBinding;
    this.rvCountryCodes = listOne;
    this.listTwo = listTwo;
    this.tvTitle = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.fragment_auth_country_code, null, false));
  }

  @NonNull
  public static FragmentAuthCountryCodeBinding bind(@NonNull View rootView) {
    // The Barrier is checked first, so a layout missing it fails before any other lookup runs,
    // with the missing ID's resource name in the message.
    Barrier bottomContainer = rootView.findViewById(R.id.bottomContainer);
    if (bottomContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.bottomContainer));
    AppCompatImageView ivArrowBack = rootView.findViewById(R.id.ivArrowBack);
    if (ivArrowBack == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivArrowBack));
    AppCompatImageView iconTwo = rootView.findViewById(R.id.iconTwo);
    if (iconTwo == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.iconTwo));
    // Looked up as a plain View because it is handed to FrameOnlyBinding.bind below rather than
    // stored directly.
    View pbLoading = rootView.findViewById(R.id.pbLoading);
    if (pbLoading == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pbLoading));
    RecyclerView rvCountryCodes = rootView.findViewById(R.id.rvCountryCodes);
    if (rvCountryCodes == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvCountryCodes));
    RecyclerView listTwo = rootView.findViewById(R.id.listTwo);
    if (listTwo == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.listTwo));
    AppCompatTextView tvTitle = rootView.findViewById(R.id.tvTitle);
    if (tvTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvTitle));
    // Java evaluates arguments left to right, so the ConstraintLayout cast runs first and
    // FrameOnlyBinding.bind second. Any exception from the nested bind therefore comes out of this
    // method before the outer binding exists.
    return new FragmentAuthCountryCodeBinding((ConstraintLayout) rootView, bottomContainer, ivArrowBack, iconTwo, FrameOnlyBinding.bind(pbLoading), rvCountryCodes, listTwo, tvTitle);
  }
}
