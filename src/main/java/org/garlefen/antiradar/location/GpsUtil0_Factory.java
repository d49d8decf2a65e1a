/*
 * Builds GpsUtil0 objects for dependency injection: get asks the stored provider for a Context on
 * each call and passes it to newInstance, which runs the GpsUtil0 constructor.
 */
package org.garlefen.antiradar.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GpsUtil0_Factory implements Factory<GpsUtil0> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create.
   */
  private GpsUtil0_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GpsUtil0 get() {
    return newInstance(contextProvider.get());
  }

  public static GpsUtil0_Factory create(Provider<Context> contextProvider) {
    return new GpsUtil0_Factory(contextProvider);
  }

  public static GpsUtil0 newInstance(Context context) {
    return new GpsUtil0(context);
  }
}
