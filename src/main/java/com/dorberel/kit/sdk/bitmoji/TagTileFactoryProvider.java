/*
 * Builds a TagTileFactory through a FragmentModule, passing it a Context drawn from an injected
 * provider, and rejects a null result.
 */
package com.dorberel.kit.sdk.bitmoji;

import android.content.Context;

import com.dorberel.kit.sdk.bitmoji.models.TagTileFactory;

import dagger.internal.Factory;

import java.util.Objects;

import javax.inject.Provider;

public final class TagTileFactoryProvider implements Factory<TagTileFactory> {
  private final FragmentModule module;

  /**
   * Kept as a provider, so the Context is fetched only when get runs and not when this factory is
   * built.
   */
  private final Provider<Context> contextProvider;

  private TagTileFactoryProvider(FragmentModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TagTileFactory get() {
    // On each call the Context is fetched first and then handed to createTagTileFactory.
    return Objects.requireNonNull(
        module.createTagTileFactory(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TagTileFactory> create(
      FragmentModule module, Provider<Context> contextProvider) {
    return new TagTileFactoryProvider(module, contextProvider);
  }
}
