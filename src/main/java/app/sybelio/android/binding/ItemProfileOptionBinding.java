package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a ConstraintLayout root with two images and a caption. The references stay fixed for the
 * binding's lifetime.
 */
public final class ItemProfileOptionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView leftImage;

  @NonNull
  public final AppCompatImageView rightImage;

  @NonNull
  public final AppCompatTextView caption;

  public ItemProfileOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView leftImage, @NonNull AppCompatImageView rightImage,
      @NonNull AppCompatTextView caption) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.caption = caption;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
