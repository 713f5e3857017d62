/*
 * Wraps a layout that is a single SwitchMaterial; bind casts the given view and passes it as both
 * constructor arguments, so rootView and smSetting end up as one object.
 */
package app.sybelio.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Here the root is itself a SwitchMaterial, so getRoot() returns a switch rather than a container.
 */
public final class ItemSettingStatefulBinding implements ViewBinding {
  @NonNull
  public final SwitchMaterial rootView;

  @NonNull
  public final SwitchMaterial smSetting;

  public ItemSettingStatefulBinding(@NonNull SwitchMaterial rootView,
      @NonNull SwitchMaterial secondarySwitch) {
    this.rootView = rootView;
    this.smSetting = secondarySwitch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingStatefulBinding bind(@NonNull View rootView) {
    // A view that is not a SwitchMaterial raises ClassCastException here, and no lookup by ID is
    // made.
    return new ItemSettingStatefulBinding((SwitchMaterial) rootView, (SwitchMaterial) rootView);
  }
}
