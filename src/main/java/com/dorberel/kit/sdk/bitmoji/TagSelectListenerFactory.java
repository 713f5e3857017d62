/*
 * Supplies the tag select listener from a FragmentModule through the dagger Factory interface, and
 * rejects a null result.
 */
package com.dorberel.kit.sdk.bitmoji;

import dagger.internal.Factory;

import java.util.Objects;

public final class TagSelectListenerFactory implements Factory<OnBitmojiSearchTagSelectListener> {
  private final FragmentModule module;

  private TagSelectListenerFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public OnBitmojiSearchTagSelectListener get() {
    // The module is asked again on each get, and a null return throws NullPointerException
    // carrying this message.
    return Objects.requireNonNull(
        module.getTagSelectListener(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OnBitmojiSearchTagSelectListener> create(FragmentModule module) {
    return new TagSelectListenerFactory(module);
  }
}
