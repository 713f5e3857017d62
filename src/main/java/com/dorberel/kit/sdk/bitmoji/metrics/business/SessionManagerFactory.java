/*
 * Dagger factory that returns a new SessionManager on each get. Create always yields the same
 * stateless factory instance.
 */
package com.dorberel.kit.sdk.bitmoji.metrics.business;

import dagger.internal.Factory;

public final class SessionManagerFactory implements Factory<SessionManager> {
  private static final Factory<SessionManager> INSTANCE = new SessionManagerFactory();

  @Override
  public SessionManager get() {
    return new SessionManager();
  }

  public static Factory<SessionManager> create() {
    return INSTANCE;
  }
}
