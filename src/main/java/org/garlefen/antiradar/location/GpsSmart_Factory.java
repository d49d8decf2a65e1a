/*
 * Builds GpsSmart objects for dependency injection: get asks the stored provider for a Context on
 * each call and passes it to newInstance, which runs the GpsSmart constructor.
 */
package org.garlefen.antiradar.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GpsSmart_Factory implements Factory<GpsSmart> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create.
   */
  private GpsSmart_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GpsSmart get() {
    return newInstance(contextProvider.get());
  }

  public static GpsSmart_Factory create(Provider<Context> contextProvider) {
    return new GpsSmart_Factory(contextProvider);
  }

  public static GpsSmart newInstance(Context context) {
    return new GpsSmart(context);
  }
}
