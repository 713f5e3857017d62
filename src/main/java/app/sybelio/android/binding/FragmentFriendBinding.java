/*
 * Connects the views of the fragment_friend layout to typed, final fields, so callers can reach a
 * name text, two images, a list and a bottom text without doing their own lookups. inflate builds
 * the view tree from the layout with no parent and hands it to bind. bind finds each required
 * child by ID and throws a NullPointerException naming the first missing ID, and only after every
 * lookup succeeds does it call the constructor. getRoot returns the same ConstraintLayout that
 * bind received, and the caller must attach it to a parent itself.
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
 * Holds a title row with two icons, a list and a footer text.
 */
public final class FragmentFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDisplayName;

  @NonNull
  public final AppCompatImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivQRCode;

  @NonNull
  public final RecyclerView rvMessengers;

  @NonNull
  public final AppCompatTextView btnRemoveFriend;

  /**
   * topContainer is required by the constructor but not kept. Only the views listed as fields can
   * be reached afterwards.
   */
  public FragmentFriendBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier topContainer, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight,
      @NonNull RecyclerView itemsList, @NonNull AppCompatTextView footerText) {
    // Parameters map to fields by position, not by name: titleText becomes tvDisplayName, iconLeft
    // becomes ivAvatar, iconRight becomes ivQRCode, itemsList becomes rvMessengers and footerText
    // becomes btnRemoveFriend.
    this.rootView = rootView;
    this.tvDisplayName = titleText;
    this.ivAvatar = iconLeft;
    this.ivQRCode = iconRight;
    this.rvMessengers = itemsList;
    this.btnRemoveFriend = footerText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFriendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with a null parent and attachToRoot false returns the layout's root view
    // unattached, so nothing is added to the hierarchy until the caller adds it.
    return bind(inflater.inflate(R.layout.fragment_friend, null, false));
  }

  @NonNull
  public static FragmentFriendBinding bind(@NonNull View rootView) {
    // The Barrier is checked first even though no field keeps it, so a layout without topContainer
    // fails here before any later ID is checked.
    Barrier topContainer = rootView.findViewById(R.id.topContainer);
    if (topContainer == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topContainer));
    AppCompatTextView tvDisplayName = rootView.findViewById(R.id.tvDisplayName);
    if (tvDisplayName == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tvDisplayName));
    AppCompatImageView ivAvatar = rootView.findViewById(R.id.ivAvatar);
    if (ivAvatar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivAvatar));
    AppCompatImageView ivQRCode = rootView.findViewById(R.id.ivQRCode);
    if (ivQRCode == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.ivQRCode));
    RecyclerView rvMessengers = rootView.findViewById(R.id.rvMessengers);
    if (rvMessengers == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvMessengers));
    AppCompatTextView btnRemoveFriend = rootView.findViewById(R.id.btnRemoveFriend);
    if (btnRemoveFriend == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.btnRemoveFriend));
    // The ConstraintLayout cast is evaluated only after all six lookups succeed, so a root of
    // another type surfaces as a ClassCastException rather than as a missing-ID message.
    return new FragmentFriendBinding((ConstraintLayout) rootView, topContainer, tvDisplayName, ivAvatar, ivQRCode, rvMessengers, btnRemoveFriend);
  }
}
