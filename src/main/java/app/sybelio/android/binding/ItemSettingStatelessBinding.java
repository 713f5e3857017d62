/*
 * Wraps a layout made of one AppCompatTextView; bind casts the given view and passes it twice, so
 * rootView and tvMenuName hold the same view and no child lookup is made.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

/**
 * The root is a text view. subtitleText is a second, separate text view.
 */
public final class ItemSettingStatelessBinding implements ViewBinding {
  @NonNull
  public final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvMenuName;

  public ItemSettingStatelessBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.tvMenuName = subtitleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingStatelessBinding bind(@NonNull View rootView) {
    // A view of any other type fails here with ClassCastException.
    return new ItemSettingStatelessBinding((AppCompatTextView) rootView, (AppCompatTextView) rootView);
  }
}
