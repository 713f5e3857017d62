/*
 * Dagger factory that hands out a fresh SearchTermTracker on each get. One shared factory instance
 * serves every create call.
 */
package com.dorberel.kit.sdk.bitmoji.metrics.business;

import dagger.internal.Factory;

public final class SearchTermTrackerFactory implements Factory<SearchTermTracker> {
  private static final Factory<SearchTermTracker> INSTANCE = new SearchTermTrackerFactory();

  @Override
  public SearchTermTracker get() {
    return new SearchTermTracker();
  }

  public static Factory<SearchTermTracker> create() {
    return INSTANCE;
  }
}
