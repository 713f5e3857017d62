/*
 * Inflates the change-picture options layout and returns typed references to its four text-view
 * buttons, held together with the root view. The static inflate factory is the only way shown to
 * create it. It looks up each button in a fixed order, then either builds the binding or throws
 * with the first missing ID.
 */
package app.sybelio.android.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.dopamine.android.R;

public final class ChangePictureOptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatTextView photoLibraryButton;

  @NonNull
  public final AppCompatTextView resetButton;

  @NonNull
  public final AppCompatTextView takePictureButton;

  public ChangePictureOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView cancelButton, @NonNull AppCompatTextView photoLibraryButton,
      @NonNull AppCompatTextView resetButton, @NonNull AppCompatTextView takePictureButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.photoLibraryButton = photoLibraryButton;
    this.resetButton = resetButton;
    this.takePictureButton = takePictureButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePictureOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must add getRoot() to a container
    // itself.
    View root = inflater.inflate(R.layout.fragment_change_picture_options, null, false);
    // Set just before each lookup, so if that lookup fails, id still names the view that was
    // missing.
    int id;
    // Any break skips the return and falls through to the exception below; control returns only
    // when all four lookups succeed.
    missingId: {
      id = R.id.btnOptionsCancel;
      AppCompatTextView cancelButton = root.findViewById(R.id.btnOptionsCancel);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btnOptionsPhotoLibrary;
      AppCompatTextView photoLibraryButton = root.findViewById(R.id.btnOptionsPhotoLibrary);
      if (photoLibraryButton == null) {
        break missingId;
      }

      id = R.id.btnOptionsReset;
      AppCompatTextView resetButton = root.findViewById(R.id.btnOptionsReset);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.btnOptionsTakePicture;
      AppCompatTextView takePictureButton = root.findViewById(R.id.btnOptionsTakePicture);
      if (takePictureButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ChangePictureOptionsBinding((ConstraintLayout) root, cancelButton,
          photoLibraryButton, resetButton, takePictureButton);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
