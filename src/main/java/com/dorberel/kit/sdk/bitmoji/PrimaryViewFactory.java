/*
 * Supplies the primary PickerView held by a FragmentModule through the dagger Factory interface,
 * and rejects a null view.
 */
package com.dorberel.kit.sdk.bitmoji;

import com.dorberel.kit.sdk.bitmoji.ui.view.PickerView;

import dagger.internal.Factory;

import java.util.Objects;

public final class PrimaryViewFactory implements Factory<PickerView> {
  private final FragmentModule module;

  private PrimaryViewFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public PickerView get() {
    return Objects.requireNonNull(
        module.getPrimaryView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The constructor is private, so this static method is the only way to build the factory.
   */
  public static Factory<PickerView> create(FragmentModule module) {
    return new PrimaryViewFactory(module);
  }
}
