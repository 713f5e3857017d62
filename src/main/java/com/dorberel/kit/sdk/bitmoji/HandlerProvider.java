/*
 * Supplies a Handler through the dagger Factory interface by calling the static provideHandler
 * method of FragmentModule.
 */
package com.dorberel.kit.sdk.bitmoji;

import android.os.Handler;

import dagger.internal.Factory;

import java.util.Objects;

public final class HandlerProvider implements Factory<Handler> {
  private final FragmentModule module;

  private HandlerProvider(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Handler get() {
    // Each call asks the static method again, and a null result throws NullPointerException.
    return Objects.requireNonNull(
        FragmentModule.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(FragmentModule module) {
    return new HandlerProvider(module);
  }
}
