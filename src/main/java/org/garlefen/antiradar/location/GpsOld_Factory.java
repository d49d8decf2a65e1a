/*
 * Builds GpsOld objects for dependency injection: get asks the stored provider for a Context on
 * each call and passes it to newInstance, which runs the GpsOld constructor.
 */
package org.garlefen.antiradar.location;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GpsOld_Factory implements Factory<GpsOld> {
  private final Provider<Context> contextProvider;

  /**
   * Private, so instances come only from create.
   */
  private GpsOld_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GpsOld get() {
    return newInstance(contextProvider.get());
  }

  public static GpsOld_Factory create(Provider<Context> contextProvider) {
    return new GpsOld_Factory(contextProvider);
  }

  public static GpsOld newInstance(Context context) {
    return new GpsOld(context);
  }
}
