/*
 * Builds CamsUtility objects for Dagger: get reads one Context from the stored provider and passes
 * it to newInstance, which calls the constructor; no fields are injected after construction.
 */
package org.garlefen.antiradar.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CamsUtility_Factory implements Factory<CamsUtility> {
  private final Provider<Context> contextProvider;

  private CamsUtility_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CamsUtility get() {
    return newInstance(contextProvider.get());
  }

  public static CamsUtility_Factory create(Provider<Context> contextProvider) {
    return new CamsUtility_Factory(contextProvider);
  }

  public static CamsUtility newInstance(Context context) {
    return new CamsUtility(context);
  }
}
