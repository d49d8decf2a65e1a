/*
 * Creates CryptoHelper objects: get takes a Context from the provider and calls the
 * single-argument constructor through newInstance, with no field injection afterward.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CryptoHelper_Factory implements Factory<CryptoHelper> {
  private final Provider<Context> contextProvider;

  private CryptoHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CryptoHelper get() {
    return newInstance(contextProvider.get());
  }

  public static CryptoHelper_Factory create(Provider<Context> contextProvider) {
    return new CryptoHelper_Factory(contextProvider);
  }

  /**
   * Also usable without a provider when a Context is already at hand.
   */
  public static CryptoHelper newInstance(Context context) {
    return new CryptoHelper(context);
  }
}
