/*
 * Dagger factory that builds a BitmojiServerEventFactory from three injected providers, and
 * resolves each dependency only when get is called.
 */
package com.dorberel.kit.sdk.bitmoji.metrics.business;

import com.dorberel.kit.sdk.bitmoji.ui.PickerUiConfig;
import com.dorberel.kit.sdk.core.metrics.business.KitEventBaseFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BitmojiServerEventFactoryProvider implements Factory<BitmojiServerEventFactory> {
  /**
   * Providers are stored instead of instances, so each dependency is resolved at get time rather
   * than at construction.
   */
  private final Provider<KitEventBaseFactory> kitEventBaseFactoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PickerUiConfig> pickerUiConfigProvider;

  private BitmojiServerEventFactoryProvider(
      Provider<KitEventBaseFactory> kitEventBaseFactoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PickerUiConfig> pickerUiConfigProvider) {
    this.kitEventBaseFactoryProvider = kitEventBaseFactoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.pickerUiConfigProvider = pickerUiConfigProvider;
  }

  @Override
  public BitmojiServerEventFactory get() {
    // Creates a new BitmojiServerEventFactory on every call, pulling each dependency from its
    // provider in constructor order. This class keeps no instance between calls.
    return new BitmojiServerEventFactory(
        kitEventBaseFactoryProvider.get(),
        sessionManagerProvider.get(),
        pickerUiConfigProvider.get());
  }

  /**
   * The constructor is private, so this static method is how the factory is obtained.
   */
  public static Factory<BitmojiServerEventFactory> create(
      Provider<KitEventBaseFactory> kitEventBaseFactoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PickerUiConfig> pickerUiConfigProvider) {
    return new BitmojiServerEventFactoryProvider(
        kitEventBaseFactoryProvider, sessionManagerProvider, pickerUiConfigProvider);
  }
}
