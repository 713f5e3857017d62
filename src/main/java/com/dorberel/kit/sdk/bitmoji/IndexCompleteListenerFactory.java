/*
 * Supplies the index-complete listener for StickerIndexingTask from a FragmentModule through the
 * dagger Factory interface, and rejects a null result.
 */
package com.dorberel.kit.sdk.bitmoji;

import com.dorberel.kit.sdk.bitmoji.search.StickerIndexingTask;

import dagger.internal.Factory;

import java.util.Objects;

public final class IndexCompleteListenerFactory
    implements Factory<StickerIndexingTask.OnIndexCompleteListener> {
  private final FragmentModule module;

  private IndexCompleteListenerFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public StickerIndexingTask.OnIndexCompleteListener get() {
    // The module is called on every get and its result is passed straight through, so a null
    // return throws NullPointerException here.
    return Objects.requireNonNull(
        module.getIndexCompleteListener(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StickerIndexingTask.OnIndexCompleteListener> create(FragmentModule module) {
    return new IndexCompleteListenerFactory(module);
  }
}
