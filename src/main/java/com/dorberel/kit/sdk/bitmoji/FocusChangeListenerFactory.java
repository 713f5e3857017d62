/*
 * Supplies the focus change listener held by a FragmentModule through the dagger Factory
 * interface, and fails fast if the module hands back null.
 */
package com.dorberel.kit.sdk.bitmoji;

import dagger.internal.Factory;

import java.util.Objects;

public final class FocusChangeListenerFactory implements Factory<OnBitmojiSearchFocusChangeListener> {
  private final FragmentModule module;

  private FocusChangeListenerFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public OnBitmojiSearchFocusChangeListener get() {
    // A null result throws NullPointerException with this message.
    return Objects.requireNonNull(
        module.getFocusChangeListener(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OnBitmojiSearchFocusChangeListener> create(FragmentModule module) {
    return new FocusChangeListenerFactory(module);
  }
}
